/*
 * Draws the horizontally scrolling hour axis that sits above the program grid: 15 days of labelled
 * hours, each day running from 4:00 through 3:00 the next morning, with a current-time marker
 * inserted beneath the labels. Labels are laid out at 240 dip per hour, matching the 4 dip per
 * minute used by TimeMarker, so the axis is 15 × 5760 = 86400 dip wide.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.common.MivafenHorizontalScrollView;

public class TimeLineView extends MivafenHorizontalScrollView {

    final TimeMarker timeMarker;

    public TimeLineView(Context context) {
        super(context);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        RelativeLayout timeLineContainer = new RelativeLayout(context);
        for(int day = 0; day < 15; day++) {
            // Hours 4 to 27 taken modulo 24 give the labels 4:00 … 23:00, then 0:00 … 3:00.
            for(int hour = 4; hour < 28; hour++) {
                int width = 60*4;
                // A 120 dip label starting 60 dip before its tick is centred at 160 dip plus 240
                // dip per hour. For day 1, hour 5 the margin is (24 + 1) × 240 + 100 = 6100,
                // centred at 6160.
                int x = (day*24 + hour-4)*width + 160-60;

                VerticalLinearLayout layout = new VerticalLinearLayout(context);
                Label time = new Label(context);
                time.setText((hour%24)+":00");
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                time.setTypeface(Fonts.fonts(context).light);
                time.setGravity(Gravity.CENTER_HORIZONTAL);
                layout.addView(time);
                ImageView image = new ImageView(context);
                image.setImageResource(R.drawable.epg_triangle);
                Layouts.LinearLayoutParamsBuilder builder = Layouts.newLinearLayoutParams(context, 20, 10);
                builder.gravity = Gravity.CENTER_HORIZONTAL;
                layout.addView(image, builder);
                timeLineContainer.addView(layout, Layouts.newRelativeLayoutParams(context, 120, 50).leftMargin(context, x));
            }
        }
        // The container width and the minimum width are both 1440 × 60 = 86400 dip, exactly 15
        // days × 5760.
        addView(timeLineContainer, Layouts.newLayoutParams(context, 1440*60, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinimumWidth(Layouts.dipToPx(context, 1440*60));

        int headerHeight  = 41;
        // Marker offset 125 plus indicator offset 35 puts the line at 160 dip plus 4 dip per
        // minute, the same origin as the hour-label centres.
        timeMarker = new TimeMarker(context, 125, 35);
        Label currentTime = new Label(context);
        currentTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        currentTime.setText("NYT");
        currentTime.setTypeface(Fonts.fonts(context).light);
        currentTime.setGravity(Gravity.CENTER);
        currentTime.setTextColor(Color.WHITE);
        currentTime.setBackgroundColor(0xbf000000);
        timeMarker.addView(currentTime, Layouts.newRelativeLayoutParams(context, 35, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inserted at index 0, so the labels draw over the marker. It is as tall as the 41 dip
        // header, and its params come from Layouts.newRelativeLayoutParams, as
        // TimeMarker.updatePosition requires.
        timeLineContainer.addView(timeMarker, 0, Layouts.newRelativeLayoutParams(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, headerHeight));
    }
}
