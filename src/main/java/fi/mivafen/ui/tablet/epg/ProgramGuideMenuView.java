/*
 * Builds the tablet program guide screen: a date selector row above a RelativeLayout that overlays
 * a horizontal hour timeline on a vertically scrolling grid of channel logos and program rows. The
 * grid and the timeline mirror each other's horizontal scrolling through ScrollSync listeners. The
 * grid's scroll position also picks which day is named in the label and which days get loaded.
 * Schedules come from the application's EPG data cache one day at a time, and a day is added to
 * the grid at most once. A single-thread scheduler refreshes the start date and the current-time
 * markers every 15 seconds on the UI thread, and the menu hooks reload nearby days and scroll back
 * to the current time.
 */
package fi.mivafen.ui.tablet.epg;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.application.DataCache;
import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.DailySchedule;
import fi.mivafen.infrastructure.Visitor;
import fi.mivafen.infrastructure.dates.Dates;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.common.OnScrollListener;
import fi.mivafen.ui.tablet.common.MivafenHorizontalScrollView;
import fi.mivafen.ui.tablet.common.MivafenVerticalScrollView;
import fi.mivafen.ui.tablet.menu.MenuLayout;
import fi.mivafen.ui.tablet.menu.MenuView;

import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProgramGuideMenuView extends VerticalLinearLayout implements MenuView {
    private final ProgramGuideLegend legend;
    private final EpgChannelLogoListLayout channels;
    private final EpgContentScrollView epg;

    private final TimeLineView timeline;
    private final Label dateLabel;

    private final DataCache<DailySchedule.DailySchedulesPerDay> epgDataCache;

    /**
     * One background thread whose only job is to post the periodic refresh onto the UI thread; the
     * task shuts the thread down once the activity ends.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Origin of the guide's time axis: the day index from scrolling, program placement and marker
     * offsets are measured from it, and the refresh task replaces it when the computed value
     * changes.
     */
    Date startDate = DailySchedule.calculateStartDateForEPG(new Date());

    /**
     * Start-of-day dates already filled into the grid, so scrolling back and forth does not add a
     * day twice.
     */
    private final HashSet<Date> displayedDates = new HashSet<Date>();


    public ProgramGuideMenuView(final Activity context) {
        super(context);
        epgDataCache = MivafenApplication.getMivafenApp(context).epgDataCache;

        // A left padding 10 dip wider than the collapsed menu keeps the guide clear of it.
        int menuWidth = MenuLayout.HIDDEN_MENU_WIDTH + 10;
        Layouts.setDipPadding(this, menuWidth, 0, 0, 0);
        setBackgroundResource(R.drawable.bg_pattern_tile);

        // left
        legend = new ProgramGuideLegend(context);
        channels = new EpgChannelLogoListLayout(context);

        // center
        epg = new EpgContentScrollView(context);
        epg.addScrollListener(new OnScrollListener() {
            public void onScrollChanged(int x, int y) {
                // One day spans 5760 dip (24 h × 60 min × 4 dip per minute). A scroll of 1.5 days
                // gives index 1, so the day after startDate is shown in the label and loaded.
                int days = x / Layouts.dipToPx(context, 5760);
                Date date = Dates.daysAfter(startDate, days);
                updateDate(date);
            }
        });
        epg.addShowDetailsListener(channels);

        // top :
        // buttons
        LinearLayout dateSelectorView = new LinearLayout(context);
        {
            ImageView prev = new ImageView(context);
            prev.setImageResource(R.drawable.epg_arrow_left);
            // Each button scrolls the grid by exactly one day's width, backwards here and forwards
            // for the right arrow.
            prev.setOnClickListener(new ScrollEpgButton(-5760));
            Layouts.LinearLayoutParamsBuilder prevBuilder = Layouts.newLinearLayoutParams(context, 34, 34);
            prevBuilder.gravity = Gravity.CENTER_VERTICAL;
            dateSelectorView.addView(prev, prevBuilder);

            Layouts.LinearLayoutParamsBuilder labelLayout = Layouts.newLinearLayoutParams(context, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
            dateLabel = new Label(context);
            dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            dateLabel.setTypeface(Fonts.fonts(context).light);
            dateLabel.setGravity(Gravity.CENTER);
            dateSelectorView.addView(dateLabel, labelLayout);

            ImageView next = new ImageView(context);
            next.setImageResource(R.drawable.epg_arrow_right);
            next.setOnClickListener(new ScrollEpgButton(5760));
            Layouts.LinearLayoutParamsBuilder nextBuilder = Layouts.newLinearLayoutParams(context, 34, 34);
            nextBuilder.gravity = Gravity.CENTER_VERTICAL;
            dateSelectorView.addView(next, nextBuilder);
        }
        Layouts.LinearLayoutParamsBuilder dateSelectorBuilder = Layouts.newLinearLayoutParams(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateSelectorBuilder.gravity = Gravity.CENTER;
        addView(dateSelectorView, dateSelectorBuilder);

        // bottom :
        // timeline
        timeline = new TimeLineView(context);

        // bottom : middle :
        // scroll view
        final ScrollSync.ScrollListener epgScrollListener = new ScrollSync.ScrollListener(epg);
        final ScrollSync.ScrollListener timeLineScrollListener = new ScrollSync.ScrollListener(timeline);

        // Each view drives the other, so scrolling the timeline moves the grid and scrolling the
        // grid moves the timeline, keeping the hour labels above their programs.
        timeline.addScrollListener(epgScrollListener);
        epg.addScrollListener(timeLineScrollListener);

        EpgProgramDetailPopupLayout epgWithChannelsAndDetailExpand = new EpgProgramDetailPopupLayout(context, channels, epg);

        MivafenVerticalScrollView verticallyScrollableEpg = new MivafenVerticalScrollView(context);
        verticallyScrollableEpg.setHorizontalScrollBarEnabled(false);
        verticallyScrollableEpg.setVerticalScrollBarEnabled(false);

        verticallyScrollableEpg.addView(epgWithChannelsAndDetailExpand);
        // This 41 dip top padding equals the timeline's header height, so the first row is not
        // covered by the timeline overlaid in the same RelativeLayout.
        Layouts.setDipPadding(verticallyScrollableEpg, 0, 41, 0, 0);

        RelativeLayout ui = new RelativeLayout(context);
        ui.addView(verticallyScrollableEpg);
        // Added second, so the timeline draws on top of the scroll view.
        ui.addView(timeline);

        addView(ui);

        updateDate(new Date());

        // Runs every 15 seconds, starting at once, while the activity lasts. When the computed start
        // date changes (the guide day rolls over), the nearby days are loaded again. The markers
        // always move.
        executor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                    // The clock stops once the activity is finished or recreated for a new
                    // configuration.
                    if (context.isFinishing() || context.isChangingConfigurations()) {
                        executor.shutdown();
                        return;
                    }
                    // The grid and the markers are views, so the work is posted to the UI thread;
                    // this also means startDate is only rewritten on that thread.
                    post(new Runnable() {
                        public void run() {
                            Date startOfDate = startDate;
                            startDate = DailySchedule.calculateStartDateForEPG(new Date());
                            if(!startDate.equals(startOfDate)) {
                                updateDate(new Date());
                            }
                            updateMarkers();
                        }
                    });

            }
        }, 0, 15, TimeUnit.SECONDS);

        // The markers are placed at once as well, because the scheduled first run only takes
        // effect when its posted runnable is handled.
        updateMarkers();
    }

    /**
     * Moves the grid's current-time marker, recolours every channel row through
     * BroadcastColorVisitor, and moves the timeline's marker, each relative to startDate.
     */
    private void updateMarkers() {
        epg.contentLayout.updateCurrentMarker(startDate);
        Visitor.visit(epg.contentLayout, EpgChannelRowLayout.class, new BroadcastColorVisitor(epg.contentLayout));

        timeline.timeMarker.updatePosition(startDate);
    }

    private final class ScrollEpgButton implements View.OnClickListener {
        private final int amount;

        public ScrollEpgButton(int amount) {
            this.amount = amount;
        }

        public void onClick(View v) {
            epg.smoothScrollBy(Layouts.dipToPx(getContext(), amount), 0);
        }
    }

    /**
     * Shows the given date and loads it together with the day after and the day before, so the
     * neighbouring days are ready before the user scrolls to them.
     */
    void updateDate(Date date) {
        dateLabel.setText(Dates.formatDate(date));
        fetchDate(date);
        fetchDate(Dates.daysAfter(date, 1));
        fetchDate(Dates.daysBefore(date, 1));
    }

    private void fetchDate(Date date) {
        date = DailySchedule.startOfDate(date);
        // When the cache has no data yet, nothing is recorded, so a later call such as
        // beforeShowAnimation tries the day again.
        if(displayedDates.contains(date) || ! epgDataCache.hasData()) return;
        DailySchedule dailySchedule = epgDataCache.get().schedules.get(DailySchedule.startOfDate(date));
        if(dailySchedule == null) return;

        // A day is marked as displayed only once a schedule was found; days missing from the cache
        // are retried on every call.
        displayedDates.add(date);
        channels.fillWithChannels(dailySchedule.channels);
        // Programs are placed relative to startDate, not to the day being loaded.
        epg.fillWithPrograms(dailySchedule.channels, startDate);
    }

    public void beforeShowAnimation() {
        updateDate(new Date());
    }

    public void afterShowAnimation() {
        // Posted so the scroll runs in a later UI-thread pass, not inside the animation callback.
        post(new Runnable() { public void run() {
            epg.setScrollToCurrentTime(startDate);
        }});
    }

    public boolean isMenuExpandedByDefault() {
        return false;
    }

    public void beforeHideAnimation() {
    }

    public void afterHideAnimation() {
        post(new Runnable() { public void run() {
            epg.setScrollToCurrentTime(startDate);
        }});
    }

    public View contentView() {
        return this;
    }

    public View includeInMenu() {
        return legend;
    }


    /**
     * Mirrors one horizontal scroll view's position onto another by calling scrollTo with the same
     * coordinates.
     */
    static final class ScrollSync {
        private static final class ScrollListener implements OnScrollListener {
            private MivafenHorizontalScrollView target;

            public ScrollListener(MivafenHorizontalScrollView target) {
                this.target = target;
            }

            public void onScrollChanged(int x, int y) {
                target.scrollTo(x, y);
            }
        }
    }
}
