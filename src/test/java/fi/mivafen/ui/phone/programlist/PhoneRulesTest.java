/*
 * Checks the rules behind the program lists, one unit at a time under Robolectric with no running
 * app. These are the wrap-around index mapping, the choice of programs for each list title and
 * page, Finnish date text, the airtime and time-left labels, the rating icons and dropping
 * offscreen images. Programs are built from JSON through the program helper, with airtime set
 * relative to the current clock. The list-page test loads its ProgramData into the application's
 * program cache before building the page adapters from that cache.
 */
package fi.mivafen.ui.phone.programlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.Category;
import fi.mivafen.domain.Program;
import fi.mivafen.domain.ProgramData;
import fi.mivafen.domain.ProgramList;
import fi.mivafen.infrastructure.dates.Dates;
import fi.mivafen.ui.shared.AirTimeLayout;
import fi.mivafen.ui.shared.IconLayout;
import fi.mivafen.ui.shared.LazyLoadableImage;
import fi.mivafen.ui.shared.TimeLeftLayout;

@RunWith(RobolectricTestRunner.class)
public class PhoneRulesTest {
    /**
     * The airtime text format, with the zone offset written via Z so Program reads the intended
     * instant.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * Builds a Program whose airtime lies airedMinutesAgo before now, so a negative value puts it
     * in the future. The 60000L keeps the product in long arithmetic.
     */
    private static Program program(String title, boolean live, int airedMinutesAgo, int duration) throws Exception {
        return new Program(new JSONObject().put("title", title).put("livefeed", live).put("duration", duration)
                .put("airtime", FORMAT.format(new Date(System.currentTimeMillis() - airedMinutesAgo * 60000L))));
    }

    @Test
    public void infinitePositionsWrapAroundTheRealItems() {
        // For 3 real items there are 5 positions, one extra at each end. Position 0 shows the last
        // item (2), position 4 the first (0), and wrapPosition maps the ends onto their twins: 0
        // to 3 and 4 to 1.
        InfiniteScrollIndexMapping mapping = new InfiniteScrollIndexMapping(3);
        assertEquals(5, mapping.infiniteScrollItemCount);
        assertEquals(2, mapping.infinitePositionToRealItemIndex(0));
        assertEquals(1, mapping.infinitePositionToRealItemIndex(2));
        assertEquals(0, mapping.infinitePositionToRealItemIndex(4));
        assertEquals(3, mapping.wrapPosition(0));
        assertEquals(1, mapping.wrapPosition(4));
        assertEquals(2, mapping.wrapPosition(2));
    }

    @Test
    public void sortOrdersPickTheListOfThatTitleAndLiveListsLoseEndedPrograms() throws Exception {
        // Ottelu began 10 min ago and runs 60, so it is still on. Loppunut began 120 min ago with
        // 60 min length, so it ended an hour ago. The film is not live.
        Program onAir = program("Ottelu", true, 10, 60), ended = program("Loppunut", true, 120, 60), film = program("Elokuva", false, 60, 90);
        List<ProgramList> lists = new ArrayList<ProgramList>();
        lists.add(new ProgramList("Uusimmat", List.of(film, ended)));
        lists.add(new ProgramList("Suorana", List.of(ended, onAir)));
        Category sport = new Category("Urheilu", lists, 3);
        ProgramData data = new ProgramData(new ProgramList("Teasers", List.of(ended, film)), new Category("Etusivu", lists, 0),
                List.of(sport), new HashMap<String, String>());
        ((MivafenApplication) RuntimeEnvironment.getApplication()).programDataCache.updateWith(data);

        ProgramListPageDataAdapter.CategoryPage categories = new ProgramListPageDataAdapter.CategoryPage(((MivafenApplication) RuntimeEnvironment.getApplication()).programDataCache);
        // The "Uusimmat" list keeps the ended live program, while "Suorana" drops it, leaving only
        // Ottelu.
        assertEquals(List.of(film, ended), categories.programsFor(0, "Uusimmat"));
        assertEquals(List.of(onAir), categories.programsFor(0, "Suorana"));
        // A title with no matching list yields an empty list.
        assertTrue(categories.programsFor(0, "Poistumassa").isEmpty());
        assertEquals(List.of("Urheilu"), categories.titles());

        ProgramListPageDataAdapter.FrontPage front = new ProgramListPageDataAdapter.FrontPage(((MivafenApplication) RuntimeEnvironment.getApplication()).programDataCache);
        // The front page puts "Pinnalla" before the list titles, and its position 0 serves the
        // teasers, with the ended live program kept there.
        assertEquals(List.of("Pinnalla", "Uusimmat", "Suorana"), front.titles());
        assertEquals(List.of(ended, film), front.programsFor(0, null));
        assertEquals(List.of(film), front.programsFor(1, null));
    }

    @Test
    public void datesAreWrittenInFinnish() {
        // GregorianCalendar months count from zero, so 5 is June.
        assertEquals("Tiistai 15.6.", Dates.formatDate(new GregorianCalendar(2027, 5, 15, 12, 0).getTime()));
        // 72 hours × 60 = 4320 minutes.
        assertEquals(4320, Dates.minutesBetween(Dates.seventyTwoHoursBefore(new Date(1797100200000L)), new Date(1797100200000L)));
    }

    @Test
    public void airtimeAndTimeLeftTextsFollowTheProgram() throws Exception {
        AirTimeLayout airtime = new AirTimeLayout(RuntimeEnvironment.getApplication());
        // Airtime 30 min ahead, yet a live program is still labelled "Suorana".
        airtime.setAirtime(program("Ottelu", true, -30, 60));
        assertEquals("Suorana", ((TextView) airtime.getChildAt(0)).getText().toString());
        airtime.setAirtime(program("Elokuva", false, 60, 90));
        assertEquals("Esitetty", ((TextView) airtime.getChildAt(0)).getText().toString());
        // The second label is the airtime in this pattern, here now less 3600000 ms (one hour),
        // matching the film's 60 minutes.
        assertEquals(new SimpleDateFormat("d.M.yyyy' - klo 'H:mm").format(new Date(System.currentTimeMillis() - 3600000L)),
                ((TextView) airtime.getChildAt(1)).getText().toString());

        TimeLeftLayout timeLeft = new TimeLeftLayout(RuntimeEnvironment.getApplication());
        // The extra minute keeps the time above the 5 h mark while the test runs, so the count
        // reads 5 hours; 3 days plus a minute switches the unit to days.
        timeLeft.setTimeLeft(new Date(System.currentTimeMillis() + 5 * 3600000L + 60000));
        assertEquals("5", ((TextView) timeLeft.getChildAt(0)).getText().toString());
        assertEquals("h jäljellä", ((TextView) timeLeft.getChildAt(1)).getText().toString());
        timeLeft.setTimeLeft(new Date(System.currentTimeMillis() + 3 * 86400000L + 60000));
        assertEquals("pv jäljellä", ((TextView) timeLeft.getChildAt(1)).getText().toString());
        // Both 400 days ahead and one second past must hide the layout.
        timeLeft.setTimeLeft(new Date(System.currentTimeMillis() + 400 * 86400000L));
        assertEquals(View.GONE, timeLeft.getVisibility());
        timeLeft.setTimeLeft(new Date(System.currentTimeMillis() - 1000));
        assertEquals(View.GONE, timeLeft.getVisibility());
    }

    @Test
    public void iconsShowOnlyForAgeLimitsAndTagsThatHaveOne() throws Exception {
        // An age limit plus two parental tags must give a single icon child.
        IconLayout icons = new IconLayout(RuntimeEnvironment.getApplication(), new Program(new JSONObject()
                .put("agelimit", "K15").put("parentalTags", new JSONArray().put("violence").put("language"))));
        assertEquals(1, icons.getChildCount());
    }

    @Test
    public void lazyImagesDropTheirPictureFarOffTheScreenAndKeepItOnIt() {
        android.app.Activity activity = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
        int screen = activity.getResources().getDisplayMetrics().heightPixels;
        // A list in the bottom 100 px of the screen, whose second image lies 200 px below the screen.
        android.widget.LinearLayout page = new android.widget.LinearLayout(activity), list = new android.widget.LinearLayout(activity);
        page.setOrientation(android.widget.LinearLayout.VERTICAL);
        list.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
        LazyLoadableImage near = new LazyLoadableImage(activity), far = new LazyLoadableImage(activity);
        list.addView(near, new android.widget.LinearLayout.LayoutParams(100, 50));
        list.addView(new View(activity), new android.widget.LinearLayout.LayoutParams(100, 250));
        list.addView(far, new android.widget.LinearLayout.LayoutParams(100, 50));
        scroll.addView(list);
        page.addView(new View(activity), new android.widget.LinearLayout.LayoutParams(100, screen - 100));
        page.addView(scroll, new android.widget.LinearLayout.LayoutParams(100, 100));
        activity.setContentView(page);
        // Runs the queued layout pass so positions are known before the images are checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (LazyLoadableImage image : List.of(near, far)) {
            image.updateWith("http://127.0.0.1:9/image.png", new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().build());
            // Each image gets a drawable set directly, so both start with a picture whatever the
            // loader does.
            image.setImageDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.RED));
        }
        // What the window does after a scroll.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // With the scroll box at screen − 100, the near image sits fully inside the screen and
        // keeps its picture. The far one starts 300 px down the list, 200 px past the screen edge,
        // and loses it.
        assertTrue(near.getDrawable() != null);
        assertTrue(far.getDrawable() == null);
    }
}
