/*
 * Robolectric tests, under the xlarge-land resource qualifiers, of three UI rules: the background
 * colour ProgramBroadcastColor gives a program in each viewing state, where ChannelProgramsUpdater
 * places a guide cell and the time marker, and how MenuLayout marks a selected item and reports it
 * to listeners. All program times are relative to the current clock, so the expectations hold on
 * any day.
 */
package fi.mivafen.ui.tablet.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import fi.mivafen.R;
import fi.mivafen.domain.Channel;
import fi.mivafen.domain.EpgProgram;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.tablet.menu.MainMenuItem;
import fi.mivafen.ui.tablet.menu.MenuLayout;
import fi.mivafen.ui.tablet.menu.MenuResource;
import fi.mivafen.ui.tablet.menu.MenuView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletRulesTest {
    /**
     * Z writes a numeric offset such as +0200, so each string fixes one instant whatever the
     * default time zone.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * E.g. -120 gives the instant two hours ago; the long literal keeps the product from
     * overflowing int.
     */
    private static String minutesFromNow(int minutes) {
        return FORMAT.format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /**
     * update() must run before the background is read, and the cast expects it to have set a
     * ColorDrawable.
     */
    private int colourOf(JSONObject program) {
        ProgramBroadcastColor strip = new ProgramBroadcastColor(activity, new EpgProgram(program));
        strip.update();
        return ((ColorDrawable) strip.getBackground()).getColor();
    }

    @Test
    public void broadcastColoursTellHowAProgramCanBeWatched() throws Exception {
        // Ended an hour ago (aired 120 minutes ago, 60 long), playable since then, with a launch
        // URL.
        assertEquals(ProgramBroadcastColor.NET_TV_COLOR, colourOf(new JSONObject().put("androidLaunchURL", "x://y")
                .put("airtime", minutesFromNow(-120)).put("duration", 60).put("playableAt", minutesFromNow(-60))));
        // A live feed that started ten minutes ago and runs 60 minutes.
        assertEquals(Color.CYAN, colourOf(new JSONObject().put("live", true).put("livefeed", true)
                .put("airtime", minutesFromNow(-10)).put("duration", 60)));
        assertEquals(ProgramBroadcastColor.NET_TV_WILL_BE_ONLINE_COLOR, colourOf(new JSONObject().put("willBeOnline", true)
                .put("airtime", minutesFromNow(60)).put("duration", 60)));
        // Aired and playable too, but its endDate passed a minute ago.
        assertEquals(Color.TRANSPARENT, colourOf(new JSONObject().put("airtime", minutesFromNow(-300)).put("duration", 60)
                .put("androidLaunchURL", "x://y").put("playableAt", minutesFromNow(-200)).put("endDate", minutesFromNow(-1))));
    }

    @Test
    public void guideCellsAndTheTimeMarkerSitFourDipPerMinuteFromTheStart() throws Exception {
        // Now rounded down to the whole minute, less 90: at 12:34:56 this is 11:04:00.
        Date start = new Date((System.currentTimeMillis() / 60000L - 90) * 60000L);
        // Cell width follows fillDuration: 30 × 4 = 120 dip, where duration would give 100.
        JSONObject program = new JSONObject().put("programId", "p").put("airtime", FORMAT.format(start.getTime() + 30 * 60000L))
                .put("duration", 25).put("fillDuration", 30);
        Channel channel = new Channel(new JSONObject().put("channel", "yle-tv1").put("data", new JSONArray().put(program)));
        EpgContentLayout content = new EpgContentLayout(activity);
        new ChannelProgramsUpdater(content, channel, start).run();
        // A second run must reuse the row and its cell, as the one-row, one-cell asserts below
        // check.
        new ChannelProgramsUpdater(content, channel, start).run();

        EpgChannelRowLayout row = content.getChannel(channel);
        assertSame(row, content.getChildAt(0));
        assertEquals(1, row.programs.getChildCount());
        RelativeLayout.LayoutParams cell = (RelativeLayout.LayoutParams) row.programs.getChildAt(0).getLayoutParams();
        assertEquals(Layouts.dipToPx(activity, 120), cell.leftMargin);
        assertEquals(Layouts.dipToPx(activity, 120), cell.width);
        // 90 minutes from start to the current minute, at 4 dip each.
        assertEquals(Layouts.dipToPx(activity, 360), ((ViewGroup.MarginLayoutParams) row.timeMarker.getLayoutParams()).leftMargin);
    }

    @Test
    public void selectingAMenuItemMarksItAndUnmarksThePreviousOne() {
        MenuLayout menu = new MenuLayout(activity);
        MainMenuItem front = menu.addMenuItem(MenuResource.FRONTPAGE, new MenuView.DelegatingMenuView(new android.view.View(activity)), true);
        MainMenuItem search = menu.addMenuItem(MenuResource.SEARCH, new MenuView.DelegatingMenuView(new android.view.View(activity)), true);
        final java.util.List<MainMenuItem> heard = new java.util.ArrayList<MainMenuItem>();
        menu.addMenuEventListener(new fi.mivafen.ui.tablet.menu.MenuEventListener.MainMenuEventListener() {
            public void menuItemSelected(MainMenuItem item, MenuLayout layout) {
                heard.add(item);
            }
        });
        menu.selectMenuItem(front);
        menu.selectMenuItem(search);
        // Reselecting the current item is still reported: three events are expected, in order.
        menu.selectMenuItem(search);
        assertEquals(java.util.List.of(front, search, search), heard);
        assertEquals(R.drawable.menu_icon_search_selected, iconOf(search));
        assertEquals(R.drawable.menu_icon_frontpage, iconOf(front));
    }

    /**
     * Takes the item's first child as its icon ImageView and reads, through Robolectric's shadow,
     * the resource id its drawable came from.
     */
    private static int iconOf(MainMenuItem item) {
        return shadowOf(((android.widget.ImageView) item.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }
}
