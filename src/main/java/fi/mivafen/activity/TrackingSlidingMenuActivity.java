/*
 * Shared shell for phone screens. It adds a sliding side menu, wraps every content view for
 * network availability notices and reports the screen name to analytics. onCreate builds the menu
 * and page only when the program data cache holds data; otherwise it hands over to the splash
 * screen and finishes. Subclasses give the name through the constructor and the page through
 * createContentView.
 */
package fi.mivafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.ui.phone.menu.PhoneMenu;
import fi.mivafen.ui.phone.menu.PhoneMenuView;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.notifications.NetworkAvailabilityNotificationView;

public abstract class TrackingSlidingMenuActivity extends SlidingActivity
{
    private final static String TAG = TrackingSlidingMenuActivity.class.getSimpleName();

    private final String activityName;
    private PhoneMenu menu;
    private PhoneMenuView menuView;

    protected TrackingSlidingMenuActivity(final String activityName)
    {
        super();
        this.activityName = activityName;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate(savedInstanceState)");
        super.onCreate(savedInstanceState);
        // Without cached data no page is built, and the user goes through the splash screen, which
        // waits for the server's data.
        if (MivafenApplication.getMivafenApp(this).programDataCache.hasData())
        {
            Log.d(TAG, "Mivafen application has data in cache. Showing the content view.");
            final SlidingMenu slidingMenu = getSlidingMenu();
            // TOUCHMODE_MARGIN opens the menu only by dragging from the screen edge, so swipes
            // inside the page stay with its content.
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            slidingMenu.setBehindWidth(Layouts.dipToPx(this, 100));
            slidingMenu.setFadeEnabled(true);
            slidingMenu.setFadeDegree(0.75f);
            this.menu = new PhoneMenu(this);
            this.menuView = new PhoneMenuView(this, this.menu);
            setBehindContentView(this.menuView);
            Analytics.trackView(this, this.activityName);
            // The page is set last and passes through the overridden setContentView, which wraps
            // it for network notices.
            setContentView(createContentView());
        }
        else
        {
            Log.d(TAG, "Mivafen application has no data in cache. Showing a splash screen.");
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MivafenApplication.getMivafenApp(this).setCurrentAnalyticsContext(this.activityName);
        // menu.options is keyed by activity class, so every subclass needs an entry there; its
        // option is selected and the menu view redrawn.
        this.menu.options.get(getClass()).select();
        this.menuView.refreshSelectedStatus();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        android.util.Log.d(getLocalClassName(), "onRestoreInstanceState(Bundle)");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        android.util.Log.d(getLocalClassName(), "onSaveInstanceState(Bundle)");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        android.util.Log.d(getLocalClassName(), "onStart()");
        super.onStart();
        Analytics.startActivityTracking(this);
    }

    @Override
    protected void onStop()
    {
        android.util.Log.d(getLocalClassName(), "onStop()");
        super.onStop();
        Analytics.stopActivityTracking(this);
    }

    @Override
    protected void onDestroy()
    {
        android.util.Log.d(getLocalClassName(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void setContentView(final View contentView)
    {
        super.setContentView(NetworkAvailabilityNotificationView.makeNetworkAvailabilityAware(this, contentView));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The menu toggles only for a result whose boolean extra "shouldOpenMenu" is true; a null
        // intent or a missing extra leaves it alone.
        if (data != null && data.getBooleanExtra("shouldOpenMenu", false)) {
            this.toggle();
        }
    }

    /**
     * Called from onCreate only when cached data exists, and returns the page before it is
     * wrapped.
     */
    abstract View createContentView();
}
