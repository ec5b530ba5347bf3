package fi.mivafen.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fi.mivafen.AppHost;
import fi.mivafen.activity.PhoneMainViewActivity;
import fi.mivafen.activity.SplashActivity;
import fi.mivafen.activity.TabletMainViewActivity;
import fi.mivafen.domain.DailySchedule;
import fi.mivafen.domain.ProgramData;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.infrastructure.Server;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @BeforeClass
    public static void api() throws Exception {
        AppHost.useApiStandIn();
    }

    private static MivafenApplication app() {
        return (MivafenApplication) AppHost.app();
    }

    @Test
    public void phoneStartShowsTheFrontPageWithTheServersData() {
        AppHost host = new AppHost().start();
        host.runUntil(() -> host.texts().contains("Kotikatu"));
        assertTrue(host.current() instanceof PhoneMainViewActivity);
        assertTrue(host.texts().contains("Pinnalla"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletStartShowsTheTabletMainViewAndLoadsTenDaysOfProgramGuide() {
        AppHost host = new AppHost().start();
        host.runUntil(() -> host.texts().contains("Draama"));
        assertTrue(host.current() instanceof TabletMainViewActivity);
        assertTrue(host.texts().contains("Ohjelmaopas"));
        // The guide loads separately from the main screen's data, so the test waits again.
        host.runUntil(() -> app().epgDataCache.hasData());
        assertEquals(10, app().epgDataCache.get().schedules.size());
        // The guide holds ten dates and contains every date epgDates computes for now, so its keys
        // are exactly those dates.
        assertTrue(app().epgDataCache.get().schedules.keySet().containsAll(DailySchedule.epgDates(new java.util.Date())));

        // The next start reads the program guide from its file before any screen asks for it.
        DataCache<DailySchedule.DailySchedulesPerDay> next = new DataCache<DailySchedule.DailySchedulesPerDay>(app(), "epgData.ser");
        next.initializeIfNotInitialized(fi.mivafen.infrastructure.DataLoadingState.StateMachine.noOp());
        assertEquals(10, next.get().schedules.size());
    }

    @Test
    public void leavingAndReturningDuringTheSplashOpensTheMainScreenOnce() throws Exception {
        // Built directly, not through AppHost, so the intents the splash starts stay queued and
        // can be counted.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Leaves and returns partway through the splash's wait; a resume that scheduled the next
        // screen again would show up as a second started intent.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        long end = System.currentTimeMillis() + 30000;
        // Each pass runs the main looper's due tasks while the data loads in real time.
        while (!splash.get().isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int started = 0;
        // Each call removes one intent from the queue, so this counts every activity the splash
        // started.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            started++;
        }
        assertEquals(1, started);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void anEpgDateWhoseReplyHasNoChannelsIsSkipped() throws Exception {
        final String standIn = System.getProperty("fi.mivafen.server");
        final String skipped = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        // Port 0 lets the system choose a free port, read back when the property is set.
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(skipped + ".json") ? "{}".getBytes() : new java.net.URL(standIn + path).openStream().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        System.setProperty("fi.mivafen.server", "http://127.0.0.1:" + api.getAddress().getPort());
        try {
            DataCache<DailySchedule.DailySchedulesPerDay> epg = new DataCache<DailySchedule.DailySchedulesPerDay>(app(), "epgData.ser");
            Server server = new Server(new DataCache<ProgramData>(app(), "programData.ser"), epg);
            // Runs one update pass by calling the updater directly, not through the app's
            // executor.
            server.new DataUpdater(server.stateMachine).run();
            // A new AppHost is used here only for runUntil, which idles the main looper while
            // waiting.
            new AppHost().runUntil(() -> epg.hasData());
            // Ten guide dates, minus the one answered with an empty object, leaves nine.
            assertEquals(9, epg.get().schedules.size());
        } finally {
            System.setProperty("fi.mivafen.server", standIn);
            api.stop(0);
        }
    }

    @Test
    public void dataRefreshRunsWhileVisibleAndTheNextStartUsesTheFileCache() {
        AppHost host = new AppHost().start();
        assertFalse(app().server.executor.isShutdown());
        // finish followed by follow takes the last activity through pause, stop and destroy, after
        // which the refresh executor must be shut down.
        host.current().finish();
        host.follow();
        assertTrue(app().server.executor.isShutdown());

        // New caches that hold nothing in memory, so onceOnDataLoaded has to answer from the files
        // the run wrote.
        DataCache<ProgramData> cache = new DataCache<ProgramData>(app(), "programData.ser");
        DataCache<DailySchedule.DailySchedulesPerDay> epg = new DataCache<DailySchedule.DailySchedulesPerDay>(app(), "epgData.ser");
        final List<ProgramData> loaded = new ArrayList<ProgramData>();
        new Server(cache, epg).onceOnDataLoaded(app(), new Callback<ProgramData>() {
            public void apply(ProgramData data) {
                loaded.add(data);
            }
        }, null);
        // The callback is delivered through the main looper, so it has been called once only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded.size());
        assertSame(cache.get(), loaded.get(0));
        assertEquals("Draama", loaded.get(0).categories.get(0).title);
    }

    @Test
    public void fileCacheOlderThanSeventyTwoHoursIsNotRead() {
        // A separate file name keeps this cache apart from the app's own files.
        DataCache<ProgramData> cache = new DataCache<ProgramData>(app(), "test.ser");
        cache.updateWith(new ProgramData(null, null, new ArrayList<fi.mivafen.domain.Category>(), new java.util.HashMap<String, String>()));
        AppFileStorage storage = new AppFileStorage(app(), "test.ser");
        long now = System.currentTimeMillis();
        // The limit is 72 × 3600 × 1000 = 259,200,000 ms. A timestamp one minute younger than that
        // is read; at 672, one minute older returns null.
        storage.timestamp.preferences.edit().putLong("cache_created_millis", now - 72 * 3600 * 1000L + 60000).commit();
        assertTrue(storage.<ProgramData>read() != null);
        storage.timestamp.preferences.edit().putLong("cache_created_millis", now - 72 * 3600 * 1000L - 60000).commit();
        assertNull(storage.<ProgramData>read());
    }
}
