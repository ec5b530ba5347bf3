/*
 * Shows when a program airs, as a row of two labels: an orange lead-in phrase and a white date and
 * time. setAirtime picks the lead-in string from two facts: whether the program is a live feed,
 * and whether its airtime is still after the current clock. It then fills in the formatted time,
 * or hides the whole row when the program has no airtime. It returns the layout itself so calls
 * can be chained.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Program;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AirTimeLayout extends LinearLayout {

    private final Label label;

    private final Label airtimeLabel;

    /**
     * The day and month are printed without leading zeros and the time uses a 24-hour clock. The
     * quoted part is literal text placed between the date and the time.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("d.M.yyyy' - klo 'H:mm");

    public AirTimeLayout(Context context) {
        this(context, 15);
    }

    /**
     * paddingLeft is in dip, because Label.padding converts it through Layouts.setDipPadding. The
     * prefix also gets 5 dip on its right to separate it from the time.
     */
    public AirTimeLayout(Context context, int paddingLeft) {
        super(context);
        setId(IdSequence.get());
        setGravity(Gravity.CENTER_VERTICAL);

        Label airtimeLabelPrefix = new Label(context);
        airtimeLabelPrefix.setTextColor(Label.TV_ORANGE);
        airtimeLabelPrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label = airtimeLabelPrefix.padding(paddingLeft, 0, 5, 0);

        airtimeLabel = new Label(context);
        airtimeLabel.setTextColor(Color.WHITE);
        airtimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        addView(label);
        addView(airtimeLabel);
    }

    public final AirTimeLayout setAirtime(final Program program) {
        if (program.airtime != null) {
            // The comparison uses the clock at the moment of this call, so the wording stays as
            // set until setAirtime runs again. An airtime exactly equal to now counts as past.
            final boolean isFuture = program.airtime.after(new Date());

            if (program.livefeed) {
                label.setText(getContext().getString(isFuture ? R.string.airtime_live_will_be_shown : R.string.airtime_live_is_being_shown));
            } else {
                label.setText(getContext().getString(isFuture ? R.string.airtime_will_be_shown : R.string.airtime_was_shown));
            }

            airtimeLabel.setText(format.format(program.airtime));

            setVisibility(View.VISIBLE);
        } else {
            // GONE removes the row from layout, but the labels keep whatever text an earlier call
            // gave them.
            setVisibility(GONE);
        }

        return this;
    }
}
