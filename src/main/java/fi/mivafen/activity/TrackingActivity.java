/*
 * Base activity that reports each visible period to analytics, starting tracking after
 * super.onStart and stopping it after super.onStop, and logs state saving and restoring.
 */
package fi.mivafen.activity;

import android.app.Activity;
import android.os.Bundle;

import fi.mivafen.infrastructure.Analytics;

public class TrackingActivity extends Activity
{
    @Override
    protected void onStart()
    {
        super.onStart();
        // Each start is paired with a stop in onStop, so subclasses that override either method
        // must call super.
        Analytics.startActivityTracking(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Analytics.stopActivityTracking(this);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        android.util.Log.d(getLocalClassName(), "onRestoreInstanceState(Bundle)");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        android.util.Log.d(getLocalClassName(), "onSaveInstanceState(Bundle)");
        super.onSaveInstanceState(outState);
    }
}
