/*
 * Drives the tablet build end to end under Robolectric with large-landscape qualifiers, through
 * the same AppHost as the phone tests. started() waits for the front page text, settles and checks
 * that the tablet main screen is showing, and every test starts from it. The side menu switches
 * the content page, and page() reads the texts of the content container only, so menu entries with
 * the same words don't count. Tests cover menu hiding, stopping timers on finish, dialogs, list
 * filters, details, the player, episodes, search, the program guide and the timed removal of ended
 * live programs.
 */
package fi.mivafen.ui.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import fi.mivafen.AppHost;
import fi.mivafen.R;
import fi.mivafen.activity.TabletMainViewActivity;
import fi.mivafen.ui.tablet.menu.MenuLayout;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletJobsTest {
    /**
     * JUnit runs this once before any test in the class, so it takes effect before the first
     * AppHost is created.
     */
    @BeforeClass
    public static void api() throws Exception {
        AppHost.useApiStandIn();
    }

    private static AppHost started() {
        AppHost host = new AppHost().start();
        // The front page content is awaited before the first settle; the test then checks that the
        // tablet main screen is showing.
        host.runUntil(() -> host.texts().contains("Draama"));
        host.settle();
        assertEquals(TabletMainViewActivity.class, host.current().getClass());
        return host;
    }

    @Test
    public void sideMenuSwitchesPagesAndHides() {
        AppHost host = started();
        host.click("TV-ohjelmat");
        assertTrue(host.texts().contains("Suosituimmat"));
        assertTrue(host.texts().contains("Urheilu"));
        host.click("Haku");
        assertTrue(host.texts().contains("Kirjoita hakusana kenttään"));
        host.click("Ohjelmaopas");
        assertTrue(host.texts().contains("Suorana netissä"));
        host.click("Etusivu");
        assertTrue(host.texts().contains("Jännitys"));

        MenuLayout menu = host.views(MenuLayout.class).get(0);
        // The horizontal logo collapses the large menu to the left (negative translation), and the
        // vertical logo brings it back to 0.
        host.clickImage(R.drawable.menu_logo_horizontal);
        assertTrue(menu.largeMenu.getTranslationX() < 0);
        host.clickImage(R.drawable.menu_logo_vertical);
        assertEquals(0f, menu.largeMenu.getTranslationX(), 0f);

        // Scrolling the content sideways must also push the menu away.
        host.views(fi.mivafen.ui.tablet.common.MivafenHorizontalScrollView.class).get(0).scrollTo(2000, 0);
        host.settle();
        assertTrue(menu.largeMenu.getTranslationX() < 0);

        // Quick toggles end in the state asked for last.
        menu.showMenu();
        menu.hideMenu();
        menu.showMenu();
        host.settle();
        // Two settle passes run before the final check.
        host.settle();
        assertEquals(0f, menu.largeMenu.getTranslationX(), 0f);
    }

    @Test
    public void closingTheScreenStopsItsRefreshAndTheProgramGuideClock() throws Exception {
        AppHost host = started();
        host.click("Ohjelmaopas");
        // The program guide's executor is read by reflection to check its shutdown after the
        // screen closes.
        java.util.concurrent.ExecutorService clock = org.robolectric.util.ReflectionHelpers.getField(
                host.views(fi.mivafen.ui.tablet.epg.ProgramGuideMenuView.class).get(0), "executor");
        host.current().finish();
        host.follow();
        // After two minutes of looper time, ZERO as the next task time means nothing is left
        // scheduled, so no refresh outlives the screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        assertEquals(java.time.Duration.ZERO, shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
        long end = System.currentTimeMillis() + 20000;
        // The executor shuts down off the main looper, so this polls in real time for up to 20 s.
        while (!clock.isShutdown() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(clock.isShutdown());
    }

    @Test
    public void infoMenuOpensItsPagesInDialogs() {
        AppHost host = started();
        host.clickImage(R.drawable.info_button_icon);
        host.click("Usein kysyttyä");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is looked up in the dialog's own window, which is not part of the activity's
        // views.
        WebView page = AppHost.viewsIn(dialog.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals("http://www.mediaportal.example/pages/ukk_android.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void frontPageShowsTeasersAndTheFrontPageLists() {
        AppHost host = started();
        List<String> texts = host.texts();
        assertTrue(texts.containsAll(List.of("Draama", "Kotikatu", "Jännitys", "Salapoliisi", "Uusimmat", "Suosituimmat", "Suorana", "Poistumassa")));
    }

    private static List<String> page(AppHost host) {
        // Texts of the content page alone, leaving out the side menu's entries.
        return AppHost.textsIn(host.views(TabletUI.ContentPageContainer.class).get(0));
    }

    @Test
    public void categorySortButtonsAndSubMenuPickTheLists() {
        AppHost host = started();
        host.click("TV-ohjelmat");
        assertTrue(page(host).containsAll(List.of("Suosituimmat", "Draama", "Urheilu", "Kotikatu")));
        // "Suorana" narrows the page to live programs, so the live match appears and "Kotikatu"
        // goes.
        host.click("Suorana");
        assertTrue(page(host).contains("Jääkiekko: Tappara - Ilves"));
        assertFalse(page(host).contains("Kotikatu"));

        host.click("Urheilu");
        assertTrue(page(host).containsAll(List.of("Hiihdon maailmancup", "Urheiluruutu")));
        assertFalse(page(host).contains("Kotikatu"));
    }

    @Test
    public void aCellOpensAndClosesItsDetails() {
        AppHost host = started();
        // The first click on a cell opens its details, and a second click on the same title closes
        // them.
        host.click("Urheiluruutu");
        assertTrue(host.texts().contains("Päivän urheilu-uutiset."));
        host.click("Urheiluruutu");
        assertFalse(host.texts().contains("Päivän urheilu-uutiset."));
    }

    @Test
    public void playLaunchesThePlayerOrOffersToInstallIt() {
        AppHost.install("market");
        AppHost host = started();
        // Only the store is installed, so the Ruutu button opens an install dialog.
        host.clickImage(R.drawable.play_button_ruutu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicks inside the dialog's window, where the button lives.
        host.click(dialog.getWindow().getDecorView(), "Google Play");
        assertEquals("market://details?id=example.ruutu.player", host.external.get(0).getDataString());

        // Installed mid-test, so the next play launches the player; its intent lands at index 1,
        // after the store intent.
        AppHost.install("areenaplayer");
        host.clickImage(R.drawable.play_button_areena);
        assertEquals("areenaplayer://play/kotikatu-101?return=mivafen://origin=areena", host.external.get(1).getDataString());
    }

    @Test
    public void allEpisodesSlideInWithTheSeriesAndBackOut() {
        AppHost host = started();
        fi.mivafen.ui.tablet.episodes.ShowAllEpisodesView episodes = host.views(fi.mivafen.ui.tablet.episodes.ShowAllEpisodesView.class).get(0);
        // The episodes view waits above the screen with a negative Y translation and slides down
        // to 0 once opened.
        assertTrue(episodes.getTranslationY() < 0);
        host.click("Näytä kaikki jaksot");
        host.runUntil(() -> AppHost.textsIn(episodes).contains("Jakso 2: Naapurit"));
        host.settle();
        assertEquals(0f, episodes.getTranslationY(), 0f);
        assertTrue(AppHost.textsIn(episodes).containsAll(List.of("Kotikatu", "Jakso 1: Muutto", "Jakso 3: Juhlat")));
        host.click(episodes, "Takaisin");
        assertTrue(episodes.getTranslationY() < 0);
    }

    @Test
    public void searchShowsResultsOrSaysThereAreNone() {
        AppHost host = started();
        host.click("Haku");
        EditText field = host.views(EditText.class).get(0);
        field.setText("linnuista");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.runUntil(() -> page(host).contains("Saaristo"));
        assertFalse(page(host).contains("Tunturit"));
        field.setText("olematon");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.runUntil(() -> page(host).contains("Ei hakutuloksia"));
    }

    @Test
    public void programGuideShowsDaysColoursDetailsAndPlaysLiveChannels() {
        AppHost host = started();
        // The guide data must be cached before the guide opens.
        host.runUntil(() -> ((fi.mivafen.application.MivafenApplication) AppHost.app()).epgDataCache.hasData());
        host.click("Ohjelmaopas");
        java.util.Date now = new java.util.Date();
        assertTrue(page(host).containsAll(List.of(fi.mivafen.infrastructure.dates.Dates.formatDate(now), "Aamu-tv", "Konsertti")));
        assertTrue(host.texts().containsAll(List.of("Suorana netissä", "Katsottavissa netissä", "Tulossa nettiin")));
        // The right arrow moves the guide one day on, so the next day's date label appears.
        host.clickImage(R.drawable.epg_arrow_right);
        assertTrue(page(host).contains(fi.mivafen.infrastructure.dates.Dates.formatDate(fi.mivafen.infrastructure.dates.Dates.daysAfter(now, 1))));

        int colours = 0;
        for (fi.mivafen.ui.tablet.epg.EpgProgramCellLayout cell : host.views(fi.mivafen.ui.tablet.epg.EpgProgramCellLayout.class)) {
            android.graphics.drawable.Drawable strip = cell.getChildAt(1).getBackground();
            // Each cell ORs in 1 when the background of child 1 is a ColorDrawable in #FFC600. The
            // result is 1 if any cell has that strip and 0 if none does.
            colours |= strip instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) strip).getColor() == android.graphics.Color.parseColor("#FFC600") ? 1 : 0;
        }
        assertEquals(1, colours);

        host.click("Konsertti");
        assertEquals(1, host.views(fi.mivafen.ui.tablet.epg.EpgProgramDetailsView.class).size());

        AppHost.install("areenaplayer");
        // With the player installed, the channel play button launches a live-stream URI.
        host.clickImage(R.drawable.play_epg_channel_button);
        assertTrue(host.external.get(0).getDataString().startsWith("areenaplayer://play/yle-tv1-live"));
    }

    @Test
    public void endedLiveProgramsCollapseOutOfTheListsEveryMinute() {
        AppHost host = started();
        assertTrue(host.texts().contains("Jalkapallo: HJK - KuPS"));
        // Runs 61 s of looper time, just past one minute, so the periodic check runs and drops the
        // ended match while the live one stays.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        host.settle();
        assertFalse(host.texts().contains("Jalkapallo: HJK - KuPS"));
        assertTrue(host.texts().contains("Jääkiekko: Tappara - Ilves"));
    }
}
