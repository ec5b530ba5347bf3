/*
 * Stand-in for Google Analytics v3's EasyTracker: keeps the tracker's parameters and its count of
 * started activities, and writes each hit to the log; nothing leaves the machine.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class EasyTracker {
    private static final String TAG = "GAV3";
    public static EasyTracker sInstance;

    private final Map<String, String> params = new HashMap<String, String>();
    public int mActivitiesActive;
    public long mLastOnStopTime;
    public final Clock mClock = new Clock();
    public Timer mTimer;
    public TimerTask mTimerTask;
    private boolean mInForeground;

    /**
     * The context is ignored here, so no tracker settings are read from the app's resources, as
     * the library's EasyTracker does when it is created.
     */
    public EasyTracker(Context context) {
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    /** The tracker's parameters with the hit's own on top, null values left out. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(params);
        sent.putAll(hit);
        sent.values().removeAll(java.util.Collections.singleton(null));
        Log.i(TAG, "hit " + sent);
    }

    public synchronized void activityStart(Activity activity) {
        clearExistingTimer();
        mActivitiesActive++;
        if (!mInForeground) {
            mInForeground = true;
            Log.i(TAG, "app in the foreground: " + activity.getClass().getSimpleName());
        }
    }

    public synchronized void clearExistingTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public static class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    public class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (EasyTracker.this) {
                mInForeground = false;
                Log.i(TAG, "app in the background since " + mLastOnStopTime);
            }
        }
    }
}
