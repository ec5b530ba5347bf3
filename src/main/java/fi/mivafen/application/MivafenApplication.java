/*
 * Application subclass that sets up process-wide services at startup and runs periodic data
 * refreshes only while some activity is on screen. onCreate configures the shared image loader,
 * creates the EPG and program DataCache instances and hands both to Server. The lifecycle
 * callbacks track visible activities in a concurrent set: a resume with no live scheduler starts a
 * single-thread one running Server.DataUpdater, and the stop that empties the set shuts it down.
 * It also keeps a stack of analytics context names that screens read and replace.
 */
package fi.mivafen.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import fi.mivafen.domain.DailySchedule;
import fi.mivafen.domain.ProgramData;
import fi.mivafen.infrastructure.DataLoadingState;
import fi.mivafen.infrastructure.Server;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MivafenApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private final Set<Activity> activitiesOnScreen = Collections.newSetFromMap(new ConcurrentHashMap<Activity, Boolean>());

    public DataCache<DailySchedule.DailySchedulesPerDay> epgDataCache;
    public DataCache<ProgramData> programDataCache;
    public Server server;
    public Intent returnIntent;
    public Stack<String> currentAnalyticsContext = new Stack<String>();

    /**
     * Class.cast throws ClassCastException if the activity's application is not a
     * MivafenApplication.
     */
    public static MivafenApplication getMivafenApp(Activity activity) {
        return MivafenApplication.class.cast(activity.getApplication());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        int cacheSize = getMaxMemoryCacheSize();

        File cacheDir = new File(getCacheDir(), "ImageCache");
        cacheDir.mkdirs();

        Log.i("Cache", "Cache size: " + cacheSize);
        Log.i("Cache", "FS Cache: " + cacheDir);

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(2000, 2000)
                .memoryCache(new UsingFreqLimitedMemoryCache(cacheSize))
                .discCache(new TotalSizeLimitedDiscCache(cacheDir, 5 * 1024 * 1024))
                .threadPoolSize(10)
                .build();

        L.disableLogging();
        ImageLoader.getInstance().init(config);

        fi.mivafen.infrastructure.Runtime.initialize(this);

        epgDataCache = new DataCache<DailySchedule.DailySchedulesPerDay>(this, "epgData.ser");
        // Only tablets load the EPG cache eagerly here, with a no-op state machine; no listeners
        // exist yet, so the result just fills the memory cache.
        if (fi.mivafen.infrastructure.Runtime.isTablet()) {
            epgDataCache.initializeIfNotInitialized(DataLoadingState.StateMachine.noOp());
        }

        programDataCache = new DataCache<ProgramData>(this, "programData.ser");
        server = new Server(programDataCache, epgDataCache);

        registerActivityLifecycleCallbacks(this);
    }

    private int getMaxMemoryCacheSize() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // A tenth of the heap, capped at 16 MB: a 64 MB heap gives about 6.4 MB, while a 256 MB
        // heap would give 25.6 MB and is capped to 16 MB.
        return Math.min(maxMemory / 10, 16 * 1024 * 1024);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activitiesOnScreen.add(activity);
        // Refresh data every 15 minutes while any activity is visible
        if (server.executor == null || server.executor.isShutdown()) {
            Log.d(Server.TAG, "Starting scheduled data updates");
            server.executor = Executors.newScheduledThreadPool(1);
            server.executor.scheduleAtFixedRate(server.new DataUpdater(server.stateMachine), 0L, 15L, TimeUnit.MINUTES);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activitiesOnScreen.remove(activity);
        // Android resumes the incoming activity before stopping the outgoing one, so moving
        // between screens does not empty the set; only leaving every screen stops updates.
        if (activitiesOnScreen.isEmpty()) {
            Log.d(Server.TAG, "Stopping scheduled data updates");
            server.executor.shutdownNow();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onTerminate() {
        Log.d(getClass().getSimpleName(), "onTerminate()");
        super.onTerminate();
    }

    public final String getCurrentAnalyticsContext() {
        return currentAnalyticsContext.isEmpty() ?
                "unknown" : currentAnalyticsContext.peek();
    }

    public final void setCurrentAnalyticsContext(String context) {
        // Setting replaces the whole stack with a single entry and stores null as an empty string,
        // so the getter returns "unknown" only when nothing was set yet or the public stack was
        // emptied elsewhere.
        currentAnalyticsContext = new Stack<String>();
        currentAnalyticsContext.push(context == null ? "" : context);
    }

}
