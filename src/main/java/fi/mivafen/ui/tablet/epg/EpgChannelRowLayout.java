/*
 * Builds one channel's row in the guide grid. It stacks a 75-high container for program cells, a
 * one-unit divider pinned to the bottom, a 2-wide time marker and a zero-height expansion placed
 * just below the programs. Widths of 86400 cover the full scrollable width of the content.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fi.mivafen.domain.Channel;
import fi.mivafen.ui.shared.Layouts;

public class EpgChannelRowLayout extends RelativeLayout {

    final Channel channel;
    private EpgContentLayout dailyScheduleView;
    final Expansion expansion;
    final RelativeLayout programs;
    public final TimeMarker timeMarker;

    public EpgChannelRowLayout(final Context context, final EpgContentLayout dailyScheduleView, final Channel channel) {
        super(context);
        this.dailyScheduleView = dailyScheduleView;
        this.channel = channel;
        this.expansion = new Expansion(context);
        this.programs = new RelativeLayout(context);
        // programs is the container that ChannelProgramsUpdater adds cells to and searches by tag.
        this.addView(programs, Layouts.newRelativeLayoutParams(context, ViewGroup.LayoutParams.FILL_PARENT, 75));
        View divider = new View(context);
        divider.setBackgroundColor(EpgContentLayout.CHANNEL_DIVIDER_COLOR);
        Layouts.RelativeLayoutParamsBuilder dividerParams = Layouts.newRelativeLayoutParams(context, 86400, 1);
        // A non-zero value turns the boolean rule on, pinning the divider to the row's bottom
        // edge.
        dividerParams.addRule(ALIGN_PARENT_BOTTOM, 1);
        this.addView(divider, dividerParams);
        timeMarker = new TimeMarker(context);
        // The marker height of 76 covers the 75-high program area plus the 1-high divider.
        this.addView(timeMarker, Layouts.newRelativeLayoutParams(getContext(), 2, 76));
        Layouts.RelativeLayoutParamsBuilder expansionParams = Layouts.newRelativeLayoutParams(context, 86400, 0);
        // A top margin of 75 places the expansion under the program cells, so showing it grows the
        // row downward.
        expansionParams.topMargin = Layouts.dipToPx(context, 75);
        this.addView(expansion, expansionParams);
        setMinimumWidth(Layouts.dipToPx(context, 86400));
        setMinimumHeight(Layouts.dipToPx(context, 75));
    }
    
}
