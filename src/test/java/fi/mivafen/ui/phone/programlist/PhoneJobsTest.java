/*
 * Drives the phone build of the app end to end under Robolectric on a 360×640 dp screen, through
 * AppHost, which starts the app, clicks views by text or drawable, settles pending work and
 * records intents aimed at other apps in its external list. Each test starts its own host and
 * reads the screen back through texts(), views() and textsIn(). The helpers startedOn, pager and
 * currentPage find the program list pager and the page lined up with it. gaHits gathers the
 * analytics log lines. The API setup runs once before any host is made.
 */
package fi.mivafen.ui.phone.programlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import fi.mivafen.AppHost;
import fi.mivafen.R;
import fi.mivafen.activity.ComebackActivity;
import fi.mivafen.activity.PhoneCategoryViewActivity;
import fi.mivafen.activity.PhoneInfoViewActivity;
import fi.mivafen.activity.PhoneMainViewActivity;
import fi.mivafen.activity.SearchActivityWithMenu;
import fi.mivafen.activity.SplashActivity;
import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.programdetails.AllEpisodesActivity;
import fi.mivafen.ui.phone.programdetails.ProgramDetailsActivity;
import fi.mivafen.ui.phone.search.SearchActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhoneJobsTest {
    /**
     * JUnit runs this once before any test in the class, so it takes effect before the first
     * AppHost is created.
     */
    @BeforeClass
    public static void api() throws Exception {
        AppHost.useApiStandIn();
    }

    /**
     * Starts the app, then opens the sliding menu and picks the entry with this title, leaving the
     * host on that screen.
     */
    private static AppHost startedOn(String menuTitle) {
        AppHost host = new AppHost().start();
        host.clickImage(R.drawable.menu_button);
        host.click(menuTitle);
        return host;
    }

    private static ProgramListPager pager(AppHost host) {
        // Takes the first pager on screen; the tests assume the list screens show exactly one.
        return host.views(ProgramListPager.class).get(0);
    }

    /**
     * Returns the pager child whose left edge sits at the pager's scroll offset, which is the page
     * lined up with the viewport. For example, with 360 px pages and scrollX 720, the child at
     * left 720 matches.
     */
    private static View currentPage(AppHost host) {
        ProgramListPager pager = pager(host);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page;
            }
        }
        // Reached when no child lines up, such as mid-swipe, so callers settle the host first.
        throw new AssertionError("no page in view");
    }

    @Test
    public void frontPageShowsTeasersAndKeepsPagerAndTitleSelectorInStep() {
        AppHost host = new AppHost().start();
        ProgramListSelectorView selector = host.views(ProgramListSelectorView.class).get(0);
        assertEquals(0, selector.selectedIndex);
        assertTrue(host.texts().contains("Kotikatu"));

        // Pager item 3 must bring the title selector to index 2, and a tap on selector title 1
        // must put the pager on item 2. The two numbers always differ by one.
        pager(host).setCurrentItem(3, true);
        host.settle();
        assertEquals(2, selector.normalizedItemIndexFromScrollOffset(selector.getScrollX()));

        View title = selector.middlePageChildAt(1);
        // Centre of the title in selector coordinates: its left edge less the selector's scroll,
        // plus half its width.
        float x = title.getLeft() - selector.getScrollX() + title.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point, which the selector must take as a tap
        // rather than a drag.
        selector.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        selector.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        host.settle();
        assertEquals(1, selector.selectedIndex);
        assertEquals(2, pager(host).getCurrentItem());
        assertEquals("Saaristo", AppHost.textsIn(currentPage(host)).get(2));
    }

    @Test
    public void slidingMenuOpensClosesAndGoesToEachScreen() {
        AppHost host = new AppHost().start();
        // The same button both opens and closes the menu, checked by the menu entry text appearing
        // and disappearing.
        host.clickImage(R.drawable.menu_button);
        assertTrue(host.texts().contains("TV-ohjelmat"));
        host.clickImage(R.drawable.menu_button);
        assertFalse(host.texts().contains("TV-ohjelmat"));

        // The two arrays run in parallel, so entry i must lead to screen i.
        String[] titles = {"TV-ohjelmat", "Info", "Hae", "Etusivu"};
        Class<?>[] screens = {PhoneCategoryViewActivity.class, PhoneInfoViewActivity.class, SearchActivityWithMenu.class, PhoneMainViewActivity.class};
        for (int i = 0; i < titles.length; i++) {
            host.clickImage(R.drawable.menu_button);
            host.click(titles[i]);
            assertEquals(screens[i], host.current().getClass());
            // The menu must close after each choice; "Etusivu" is one of its entries, so seeing it
            // means the menu is still open.
            assertFalse(host.texts().contains("Etusivu"));
        }
    }

    @Test
    public void aMenuScreenWithAnEmptyCacheGoesBackToTheSplash() {
        // No start() call here, so the program cache stays empty when the category screen is
        // launched directly.
        AppHost host = new AppHost();
        host.launch(new Intent(AppHost.app(), PhoneCategoryViewActivity.class));
        // Follows the activity the category screen starts in turn, which must be the splash
        // screen.
        host.follow();
        assertEquals(SplashActivity.class, host.current().getClass());
    }

    @Test
    public void categoryPickerShowsTheChosenCategory() {
        AppHost host = startedOn("TV-ohjelmat");
        host.clickImage(R.drawable.category_expand);
        host.click("Urheilu");
        assertEquals(3, pager(host).getCurrentItem());
        assertTrue(AppHost.textsIn(currentPage(host)).contains("Urheiluruutu"));
        ProgramListSelectorView selector = host.views(ProgramListSelectorView.class).get(0);
        assertEquals(2, selector.normalizedItemIndexFromScrollOffset(selector.getScrollX()));
        // Passes when the category list is absent or has collapsed to zero height after the pick.
        assertFalse(host.views(CategoryList.class).size() > 0 && host.views(CategoryList.class).get(0).getHeight() > 0);
    }

    @Test
    public void sortFilterPicksTheListAndShowsNoProgramsWhenNothingFits() {
        AppHost host = startedOn("TV-ohjelmat");
        // After "Uusimmat" is picked, "Suorana" must narrow the choice to nothing, so a NoPrograms
        // page replaces the list.
        host.click("Uusimmat");
        host.click("Suorana");
        assertTrue(currentPage(host) instanceof NoPrograms);
        assertTrue(host.texts().contains("Ei valintaan sopivia ohjelmia"));

        // A second click on "Suorana" clears it before "Suosituimmat" is picked.
        host.click("Suorana");
        host.click("Suosituimmat");
        View page = currentPage(host);
        assertTrue(page instanceof ProgramListView);
        // Child 1 of the ProgramListView is its ListView, and the first row must be the expected
        // program.
        assertEquals("Rakkautta ja riitaa", ((Program) ((android.widget.ListView) ((ProgramListView) page).getChildAt(1)).getItemAtPosition(0)).title);
    }

    @Test
    public void detailsOpenFromAListRowAndClose() {
        AppHost host = new AppHost().start();
        host.click("Salapoliisi");
        assertEquals(ProgramDetailsActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("Komisario ratkoo murhaa pikkukaupungissa."));
        host.clickImage(R.drawable.close_icon);
        assertEquals(PhoneMainViewActivity.class, host.current().getClass());
    }

    @Test
    public void playLaunchesThePlayerAndTheReturnComesBackToTheDetails() {
        // Makes the player app resolvable, so play launches it rather than offering an install.
        AppHost.install("areenaplayer");
        AppHost host = new AppHost().start();
        host.click("Pohjolan luonto");
        host.clickImage(R.drawable.play_button_areena);
        Intent played = host.external.get(0);
        // The launch URI carries a return URI back into this app.
        assertEquals("areenaplayer://play/luonto-1?return=mivafen://origin=areena", played.getDataString());

        // The player's return link, marked BROWSABLE as a link from another app would be.
        Intent comeback = new Intent(Intent.ACTION_VIEW, Uri.parse("mivafen://origin=areena"));
        comeback.addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest must route that link to ComebackActivity.
        assertEquals(ComebackActivity.class.getName(), AppHost.app().getPackageManager().resolveActivity(comeback, 0).activityInfo.name);
        // Runs ComebackActivity on the return link; the follow() below must then end on the
        // details of the program that was playing.
        org.robolectric.Robolectric.buildActivity(ComebackActivity.class, comeback).setup();
        host.follow();
        assertEquals(ProgramDetailsActivity.class, host.current().getClass());
        assertTrue(host.texts().contains("Pohjolan luonto"));
        // The return is also logged as an analytics event.
        assertTrue(gaHits().contains("&ea=areena, &ec=return-from-player"));
    }

    @Test
    public void aMissingPlayerBringsAnInstallSuggestionWithAStoreButton() {
        // Only the store is installed, so the Ruutu play button finds no player.
        AppHost.install("market");
        AppHost host = new AppHost().start();
        host.click("Salapoliisi");
        host.clickImage(R.drawable.play_button_ruutu);
        // Nothing may be launched outside the app; the install suggestion appears in its place.
        assertTrue(host.external.isEmpty());
        assertTrue(host.texts().contains("Tarvitset Ruutu-applikaation ohjelman katsomiseen. Lataa se maksutta Google Play -kaupasta."));
        host.click("Google Play");
        assertEquals("market://details?id=example.ruutu.player", host.external.get(0).getDataString());
    }

    @Test
    public void allEpisodesListTheSeries() {
        AppHost host = new AppHost().start();
        host.click("Kotikatu");
        host.click("KAIKKI JAKSOT");
        assertEquals(AllEpisodesActivity.class, host.current().getClass());
        // The episode list is awaited with runUntil rather than checked at once.
        host.runUntil(() -> host.texts().contains("Jakso 2: Naapurit"));
        assertTrue(host.texts().containsAll(java.util.List.of("Jakso 1: Muutto", "Jakso 3: Juhlat")));
        // Only episodes of the chosen series may appear; "Salapoliisi" is another program.
        assertFalse(host.texts().contains("Salapoliisi"));
    }

    @Test
    public void searchFromTheHeaderFindsProgramsOrSaysThereAreNone() {
        AppHost host = new AppHost().start();
        host.clickImage(R.drawable.search_icon_small);
        assertEquals(SearchActivity.class, host.current().getClass());
        // An empty query shows the prompt instead of running a search.
        search(host, "");
        assertTrue(host.texts().contains("Kirjoita hakusana kenttään"));
        // The capitals must still match "Saaristo" while leaving out "Tunturit", so the match
        // ignores case.
        search(host, "LINNUISTA");
        host.runUntil(() -> host.texts().contains("Saaristo"));
        assertFalse(host.texts().contains("Tunturit"));
        search(host, "olematon");
        host.runUntil(() -> host.texts().contains("Ei hakutuloksia"));
    }

    @Test
    public void searchFromTheMenuScreen() {
        AppHost host = startedOn("Hae");
        search(host, "kotikatu");
        host.runUntil(() -> host.texts().contains("Jakso 3: Juhlat"));
    }

    /**
     * Types the query and fires the keyboard's search action, the path a user takes, then settles.
     */
    private static void search(AppHost host, String query) {
        EditText field = host.views(EditText.class).get(0);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
    }

    @Test
    public void infoTabsShowTheirPages() {
        AppHost host = startedOn("Info");
        ViewPager pager = host.views(ViewPager.class).get(0);
        // Picking the "Palaute" tab moves the ViewPager to item 1, and child 1 is its WebView.
        host.click("Palaute");
        assertEquals(1, pager.getCurrentItem());
        WebView page = (WebView) pager.getChildAt(1);
        // startsWith leaves room for anything appended after the page address.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://www.app-info.example/pages/palaute_android.html"));
    }

    @Test
    public void theNoNetworkBarShowsWhileThereIsNoNetwork() {
        AppHost host = new AppHost().start();
        assertFalse(host.texts().contains("Ei verkkoyhteyttä"));
        ConnectivityManager connectivity = (ConnectivityManager) AppHost.app().getSystemService(ConnectivityManager.class);
        // Clears the active network, then sends the broadcast the app must react to, since the
        // change alone raises no event.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertTrue(host.texts().contains("Ei verkkoyhteyttä"));
    }

    @Test
    public void screensAndSearchesReachAnalytics() {
        AppHost host = new AppHost().start();
        host.clickImage(R.drawable.search_icon_small);
        search(host, "luonto");
        String hits = gaHits();
        // The hits are passed as the failure message, so a failing run prints what was logged.
        assertTrue(hits, hits.contains("&cd=Etusivu") && hits.contains("&t=appview"));
        assertTrue(hits, hits.contains("&ea=luonto, &ec=search"));
    }

    /**
     * Joins every log message under the "GAV3" tag, one per line, so tests can look for fragments
     * of hits.
     */
    private static String gaHits() {
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV3")) {
            hits.append(item.msg).append('\n');
        }
        return hits.toString();
    }

    @Test
    public void endedLiveProgramsDropOutOfTheLists() {
        AppHost host = new AppHost().start();
        boolean inTeasers = false;
        // The ended match must still be among the cached teasers, so its absence from the screen
        // shows that display filters it out.
        for (Program p : ((MivafenApplication) AppHost.app()).programDataCache.get().teasers.programs) {
            inTeasers |= p.title.equals("Jalkapallo: HJK - KuPS");
        }
        assertTrue(inTeasers);
        assertTrue(host.texts().contains("Jääkiekko: Tappara - Ilves"));
        assertFalse(host.texts().contains("Jalkapallo: HJK - KuPS"));
    }
}
