/*
 * A vertical line whose left margin is set at 4 dip per minute elapsed since the guide's start
 * date.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fi.mivafen.infrastructure.dates.Dates;
import fi.mivafen.ui.shared.Layouts;

import java.util.Date;

public class TimeMarker extends RelativeLayout {
    /**
     * Added to every computed margin; the one-argument constructor uses 0.
     */
    private final int positionOffset;

    public TimeMarker(Context context) {
        this(context, 0, 0);
    }

    public TimeMarker(Context context, int offset, int indicatorOffset) {
        super(context);
        View indicator = new View(context);
        indicator.setBackgroundColor(0xbf000000);
        addView(indicator, Layouts.newRelativeLayoutParams(context, 2, ViewGroup.LayoutParams.MATCH_PARENT).leftMargin(context, indicatorOffset));
        positionOffset = offset;
    }

    public final void updatePosition(Date startDate) {
        // For 90 minutes and offset 125, the margin becomes 90 × 4 + 125 = 485 dip. The cast below
        // requires the marker to have been added with RelativeLayoutParamsBuilder params.
        int minutesSince = Dates.minutesSince(startDate);
        ((Layouts.RelativeLayoutParamsBuilder) getLayoutParams()).leftMargin(getContext(), minutesSince * 4 + positionOffset);
        // Needed for the changed margin to take effect.
        requestLayout();
    }
}
