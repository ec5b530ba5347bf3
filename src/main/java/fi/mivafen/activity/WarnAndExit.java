/*
 * Failure callback for the splash screen's data load: it logs the Throwable it receives, shows a
 * long Finnish toast with the error's message appended when there is one, records the startup
 * failure in analytics, and finishes the activity.
 */
package fi.mivafen.activity;

import android.app.Activity;
import android.widget.Toast;

import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.infrastructure.Callback;

class WarnAndExit implements Callback
{
    private final Activity activity;

    WarnAndExit(final Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void apply(final Object arg)
    {
        final Throwable thr = (Throwable) arg;

        android.util.Log.e(WarnAndExit.class.getSimpleName(), "Server.onceOnDataLoaded failure callback invoked.", thr);

        // A null message gives the base text alone, so the toast never shows "null".
        final String userMessage = null == thr.getMessage() ? "Ohjelmatietojen lataaminen epäonnistui." :
            ("Ohjelmatietojen lataaminen epäonnistui. " + thr.getMessage());
        Toast.makeText(this.activity, userMessage, Toast.LENGTH_LONG).show();

        Analytics.trackNoNetworkNoCacheUponStartup(activity);

        // Closes the application when program data could not be loaded at startup.
        this.activity.finish();
    }
}
