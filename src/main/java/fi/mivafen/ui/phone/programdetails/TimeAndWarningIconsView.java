/*
 * Builds a row with the program's duration, the time left until its end date and its icons. A
 * vertical divider separates the first two, and a horizontal divider runs along the bottom. When
 * none of the three parts ends up visible, the whole row is set GONE and no children are added.
 */
package fi.mivafen.ui.phone.programdetails;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.Divider;
import fi.mivafen.ui.shared.DurationLayout;
import fi.mivafen.ui.shared.IconLayout;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.TimeLeftLayout;

final class TimeAndWarningIconsView extends RelativeLayout {
    public TimeAndWarningIconsView(Activity ctx, Program program) {
        super(ctx);
        setId(IdSequence.get());
        DurationLayout duration = new DurationLayout(ctx).setDurationLabel(program.duration);
        TimeLeftLayout timeLeft = new TimeLeftLayout(ctx);
        timeLeft.setTimeLeft(program.endDate);
        IconLayout icons = new IconLayout(ctx, program);

        // The child layouts decide their own visibility from the program data, so this check must
        // come after they are built.
        if (noneIsVisible(duration, timeLeft, icons)) {
            setVisibility(GONE);
        } else {
            // Layout params are given only in the visible branch, with a fixed height of 40.
            setLayoutParams(new LLB(ctx, MATCH_PARENT, 40));
            Divider divider = new Divider(ctx, Divider.Orientation.VERTICAL, ProgramDetailsView.DIVIDER_COLOR);
            // The divider copies the duration's visibility, so a hidden duration takes its
            // separator with it.
            divider.setVisibility(duration.getVisibility());
            addView(duration, new RLB(ctx, WRAP_CONTENT, MATCH_PARENT).leftCenter(7));
            addView(divider, new RLB(ctx, 1, 17).centerVertical().and(RIGHT_OF, duration));
            addView(timeLeft, new RLB(ctx, WRAP_CONTENT, MATCH_PARENT).centerVertical().and(RIGHT_OF, divider).leftMargin(7));
            addView(icons, new RLB(ctx, WRAP_CONTENT, MATCH_PARENT).top().right().centerVertical().rightMargin(15));
            addView(new Divider(ctx, Divider.Orientation.HORIZONTAL, ProgramDetailsView.DIVIDER_COLOR), new RLB(ctx, MATCH_PARENT, 1).bottom().centerHorizontal());
        }
    }

    /**
     * Any view that is not VISIBLE counts, so INVISIBLE and GONE are treated alike. An empty
     * argument list returns true.
     */
    private static boolean noneIsVisible(View... views) {
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
