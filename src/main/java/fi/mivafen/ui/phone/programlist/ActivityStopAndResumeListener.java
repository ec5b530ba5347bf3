/*
 * Turns the application's activity lifecycle callbacks into pause and resume calls for one
 * activity. The constructor registers an anonymous callback with the application. That callback
 * compares each event's activity by identity with the one given, forwards matches to the two
 * overridable methods, and removes itself when that activity is destroyed.
 */
package fi.mivafen.ui.phone.programlist;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registers itself for the pauses and resumes of one activity, until that activity is destroyed;
 * subclasses override onActivityPaused and onActivityResumed.
 */
class ActivityStopAndResumeListener {

    /**
     * Registration is a side effect of construction: each instance adds its own callback, so two
     * listeners for one activity both receive every event. The application keeps this listener
     * reachable until the destroy event.
     */
    ActivityStopAndResumeListener(final Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity paused) {
                // Identity comparison, so events of every other activity in the application are
                // ignored.
                if (paused == activity) ActivityStopAndResumeListener.this.onActivityPaused(paused);
            }

            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) ActivityStopAndResumeListener.this.onActivityResumed(resumed);
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Without this the application would go on calling the callback, and holding the
                // activity, after the screen is gone.
                if (destroyed == activity) destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            // Create, start, stop and save-state events are not forwarded.
            @Override
            public void onActivityCreated(Activity created, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle bundle) {
            }
        });
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }
}
