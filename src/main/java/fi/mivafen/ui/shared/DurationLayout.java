/*
 * Shows a duration as a large orange number followed by a white "min" unit, with a minimum width
 * of 80 dip. setDurationLabel fills in the number, or hides the layout when there is no positive
 * value, and returns the layout for chaining.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

public class DurationLayout extends LinearLayout {

    private final Label durationLabel;

    public DurationLayout(Context context) {
        super(context);
        setId(IdSequence.get());
        setGravity(Gravity.CENTER_VERTICAL);

        Label durationNumber = new Label(context);
        durationNumber.setTextColor(Label.TV_ORANGE);
        durationNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        // The number is set to 23 sp, while the unit keeps Label's default 18 sp, so the number
        // stands out.
        durationLabel = durationNumber.padding(10, 0, 0, 0);

        addView(durationLabel);

        Label durationUnit = new Label(context);
        durationUnit.setText("min");
        durationUnit.setTextColor(Color.WHITE);

        addView(durationUnit.padding(2, 0, 7, 0));

        setMinimumWidth(Layouts.dipToPx(context, 80));
    }

    public final DurationLayout setDurationLabel(final Integer duration) {
        // For example, 45 shows "45 min". Null, 0 or a negative value hides the layout and leaves
        // the old number in place.
        if (duration != null && duration > 0) {
            durationLabel.setText(String.valueOf(duration));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        return this;
    }
}
