/*
 * Handles a return into the app from an outside player. On each start it reads the incoming
 * intent's data URI and, when the text after the "//origin=" marker is non-empty, reports it to
 * analytics. It then relaunches the screen saved in the application's returnIntent, falling back
 * to the splash screen, and finishes itself so it never stays open as a screen of its own.
 */
package fi.mivafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.infrastructure.Analytics;

public class ComebackActivity extends Activity {
    @Override
    protected void onStart() {
        super.onStart();
        Intent comebackIntent = getIntent();
        if (comebackIntent != null) {
            String comebackIntentUri = comebackIntent.getDataString();
            // A null data string becomes empty, so the splitter below always has input; empty
            // input yields no origin and no tracking call.
            if (comebackIntentUri == null) {
                comebackIntentUri = "";
            }
            // The service the user is returning from follows the "//origin=" marker.
            String originText = Iterables.get(Splitter.on("//origin=").split(comebackIntentUri), 1, "");
            if (!Strings.isNullOrEmpty(originText)) {
                Analytics.trackReturnFromPlayer(this, originText);
            }
        }
        // DismissSplash sets this in its tablet branch; while it is still null the app starts
        // again through the splash screen.
        Intent returnIntent = MivafenApplication.getMivafenApp(this).returnIntent;
        if (returnIntent == null) {
            returnIntent = new Intent(this, SplashActivity.class);
        }
        startActivity(returnIntent);
        finish();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        android.util.Log.d(getLocalClassName(), "onRestoreInstanceState(Bundle)");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        android.util.Log.d(getLocalClassName(), "onSaveInstanceState(Bundle)");
        super.onSaveInstanceState(outState);
    }
}
