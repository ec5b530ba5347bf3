/*
 * Sends Google Analytics screen views and events through one lazily created EasyTracker shared by
 * every static method. The first call to tracker picks a tracking id from Runtime.isProduction and
 * Runtime.isTablet and attaches a stored random client id under the "&cd" parameter with index 1.
 * The event helpers all go through sendEvent, while trackProgramView sets a service-id dimension
 * and a click metric around one of its events and then clears them. Activity start and stop calls
 * maintain the tracker's count of active activities, which decides when the app counts as
 * backgrounded.
 */
package fi.mivafen.infrastructure;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAUsage;
import com.google.analytics.tracking.android.MapBuilder;

import fi.mivafen.domain.Playable;

import java.util.Timer;
import java.util.UUID;

public class Analytics {
    /**
     * Set once by tracker and reused afterwards; it is not reset anywhere here.
     */
    private static EasyTracker instance = null;
    private static final String TAG = Analytics.class.getSimpleName();

    public static void trackSearch(Context context, String searchTerms) {
        sendEvent(context, "search", searchTerms, null);
    }

    /**
     * Sends three events for one play: a generic play event, one in the category from
     * getTrackingCategory, and a video click event.
     */
    public static void trackProgramView(Context context, String source,
                                        String videoClickContext, Playable playable) {
        String serviceId = playable.getServiceId();

        sendEvent(context, "play", source, serviceId);

        sendEvent(context,
                "play-" + playable.getTrackingCategory(),
                serviceId, playable.getTrackingString());

        // The dimension and metric are set on the tracker, not on the hit, so they are cleared
        // right after the third event; without that, every later event would still carry this
        // service id and a click count of 1.
        setServiceIdDimension(context, serviceId);
        setVideoClicksMetric(context, "1");
        sendEvent(context,
                "Videot",
                "Videoklikkaus-" + videoClickContext,
                serviceId + "-" + playable.getTrackingString());
        setServiceIdDimension(context, null);
        setVideoClicksMetric(context, null);
    }

    public static void trackAllEpisodesView(Context context, String source, Playable playable) {
        sendEvent(context, "all-episodes", source, playable.getServiceId());
    }

    public static void trackView(Context context, String screenName) {
        Log.d(TAG, "GA screen: '" + screenName + "'");
        EasyTracker tracker = tracker(context);
        // The screen name is set on the tracker before the appview hit is built, so the hit picks
        // it up from there.
        tracker.set("&cd", screenName);

        GAUsage.getInstance().setUsage(GAUsage.Field.CONSTRUCT_APP_VIEW);
        MapBuilder mapBuilder = new MapBuilder();
        mapBuilder.set(Fields.HIT_TYPE, "appview");
        tracker.send(mapBuilder.build());
    }

    public static void trackPlayerInstallImpression(Context context, String programId, String appStoreUrl) {
        sendEvent(context, "player-install-suggestion", programId, appStoreUrl);
    }

    public static void trackPlayerInstallConversion(Context context, String programId, String appStoreUrl) {
        sendEvent(context, "player-install-conversion", programId, appStoreUrl);
    }

    public static void trackReturnFromPlayer(Context context, String programId) {
        sendEvent(context, "return-from-player", programId, null);
    }

    public static void trackNoNetworkNoCacheUponStartup(Context context) {
        sendEvent(context, "startup", "no-network-no-cache", null);
    }

    public static void startActivityTracking(Activity activity) {
        Log.d(TAG, "startActivityTracking(" + activity.getClass().getSimpleName() + ")");
        tracker(activity).activityStart(activity);
    }

    /**
     * Works on the tracker's fields directly: the active count is decremented but kept at zero or
     * above, and the stop time is taken from the tracker's clock.
     */
    public static void stopActivityTracking(Activity activity) {
        Log.d(TAG, "stopActivityTracking(" + activity.getClass().getSimpleName() + ")");
        EasyTracker tracker = tracker(activity);
        GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);
        tracker.mActivitiesActive--;
        tracker.mActivitiesActive = Math.max(0, tracker.mActivitiesActive);
        tracker.mLastOnStopTime = tracker.mClock.currentTimeMillis();
        // When no activity is active anymore, wait a second before treating the app as backgrounded
        if (tracker.mActivitiesActive == 0) {
            // Any earlier timer is cleared first so only one NotInForegroundTimerTask is pending;
            // it runs after 1000 ms unless cleared again.
            tracker.clearExistingTimer();
            tracker.mTimerTask = tracker.new NotInForegroundTimerTask();
            tracker.mTimer = new Timer("waitForActivityStart");
            tracker.mTimer.schedule(tracker.mTimerTask, 1000L);
        }
    }

    private static void sendEvent(Context context,
                                  String category,
                                  String action,
                                  String label) {
        // The dimension and metric are read back only for the log line; they show non-null values
        // only while trackProgramView has them set.
        String serviceId = tracker(context).get(Fields.getParam("&cd", 2));
        String videoClicks = tracker(context).get(Fields.getParam("&cm", 1));
        Log.d(TAG, "GA event: " + pretty(category) + ", " + pretty(action) + ", " + pretty(label) +
                "  [service:" + serviceId + ", clicks:" + videoClicks + "]");

        GAUsage.getInstance().setUsage(GAUsage.Field.CONSTRUCT_EVENT);
        MapBuilder mapBuilder = new MapBuilder();
        mapBuilder.set(Fields.HIT_TYPE, "event");
        mapBuilder.set(Fields.EVENT_CATEGORY, category);
        mapBuilder.set(Fields.EVENT_ACTION, action);
        mapBuilder.set(Fields.EVENT_LABEL, label);
        // Events carry no value; the label may be null, as trackSearch and other callers pass
        // null.
        mapBuilder.set(Fields.EVENT_VALUE, null);
        tracker(context).send(mapBuilder.build());
    }

    private static void setVideoClicksMetric(Context context, String value) {
        tracker(context).set(Fields.getParam("&cm", 1), value);
    }

    private static void setServiceIdDimension(Context context, String value) {
        tracker(context).set(Fields.getParam("&cd", 2), value);
    }

    /**
     * Quotes values for the log and shows null as (null), so a null label and an empty one can be
     * told apart.
     */
    private static String pretty(String value) {
        return value == null ? "(null)" : "'" + value + "'";
    }

    /**
     * Setup runs only on the first call and reuses EasyTracker.sInstance when it already exists,
     * so this class and the library share one tracker.
     */
    private static EasyTracker tracker(Context context) {
        if (instance == null) {
            if (EasyTracker.sInstance == null) {
                EasyTracker.sInstance = new EasyTracker(context);
            }
            instance = EasyTracker.sInstance;

            // Four tracking ids cover every pairing of production or not with tablet or phone.
            if (Runtime.isProduction(context)) {
                if (Runtime.isTablet()) {
                    instance.set(Fields.TRACKING_ID, "UA-00000000-3");

                    Log.d(TAG, "Running a production install on a tablet. Using GA key " + instance.get(Fields.TRACKING_ID));
                } else {
                    instance.set(Fields.TRACKING_ID, "UA-00000000-5");

                    Log.d(TAG, "Running a production install on a phone. Using GA key " + instance.get(Fields.TRACKING_ID));
                }
            } else {
                if (Runtime.isTablet()) {
                    instance.set(Fields.TRACKING_ID, "UA-00000001-4");

                    Log.d(TAG, "Running a development install on a tablet. Using GA key " + instance.get(Fields.TRACKING_ID));
                } else {
                    instance.set(Fields.TRACKING_ID, "UA-00000001-5");

                    Log.d(TAG, "Running a development install on a phone. Using GA key " + instance.get(Fields.TRACKING_ID));
                }
            }

            // Read or initialize client id
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The client id is created once and kept in the default shared preferences under
            // "ClientId"; commit writes it synchronously, so later calls find the same id.
            String clientId = prefs.getString("ClientId", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ClientId", clientId);
                editor.commit();
            }

            // Set on the tracker, so every later hit carries the client id.
            instance.set(Fields.getParam("&cd", 1), clientId);
        }
        return instance;
    }
}
