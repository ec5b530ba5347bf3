/*
 * Shows a splash screen, chosen by tablet or phone, wrapped so that network availability notices
 * can appear over it. On each resume it waits one second, then asks the application's Server to
 * report once when data is loaded. DismissSplash moves on to the main view, and WarnAndExit closes
 * the screen if the load fails. Leaving before the second is up cancels the pending request in
 * onPause.
 */
package fi.mivafen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.infrastructure.Server;
import fi.mivafen.ui.phone.PhoneSplashScreen;
import fi.mivafen.ui.shared.notifications.NetworkAvailabilityNotificationView;
import fi.mivafen.ui.tablet.TabletSplashScreen;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends Activity
{
    /**
     * 1 second, or 1000 ms, that the splash stays up before the load callbacks are registered.
     */
    private final static long HOWLONG_SHOULD_THE_SPLASH_SCREEN_BE_SHOWN_FOR_MILLIS = TimeUnit.SECONDS.toMillis(1);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(NetworkAvailabilityNotificationView.makeNetworkAvailabilityAware(this, fi.mivafen.infrastructure.Runtime.isTablet() ?
            (new TabletSplashScreen(this)) : (new PhoneSplashScreen(this))));
    }

    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread, where it starts
     * activities and shows toasts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on each resume; onPause drops a delay that has not run yet, so only the last resume
        // registers a load callback.
        handler
                .postDelayed(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        final Server server = MivafenApplication.getMivafenApp(SplashActivity.this).server;
                        server.onceOnDataLoaded(SplashActivity.this, new DismissSplash(SplashActivity.this), new WarnAndExit(SplashActivity.this));
                    }
                }, HOWLONG_SHOULD_THE_SPLASH_SCREEN_BE_SHOWN_FOR_MILLIS);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // A null token clears every pending callback and message on this handler, which includes
        // the delayed load request.
        handler.removeCallbacksAndMessages(null);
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
