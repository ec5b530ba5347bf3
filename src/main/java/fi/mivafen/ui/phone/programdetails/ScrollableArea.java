/*
 * Puts the program's image, its time-and-warning row and its description into one vertical column
 * inside a scroll view, so they scroll together.
 */
package fi.mivafen.ui.phone.programdetails;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import fi.mivafen.domain.Program;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.VerticalLinearLayout;

final class ScrollableArea extends ScrollView {
    public ScrollableArea(Activity ctx, Program program) {
        super(ctx);
        setId(IdSequence.get());
        ProgramImageView programImage = new ProgramImageView(ctx, program);
        TimeAndWarningIconsView timeAndWarnings = new TimeAndWarningIconsView(ctx, program);
        DescriptionView description = new DescriptionView(ctx, program);

        LinearLayout all = new VerticalLinearLayout(ctx);
        all.addView(programImage);
        // TimeAndWarningIconsView sets itself GONE when it has nothing to show, and then it is
        // left out of the column.
        if (timeAndWarnings.getVisibility() == View.VISIBLE) {
            all.addView(timeAndWarnings);
        }
        all.addView(description);

        // A ScrollView takes a single direct child, so the parts go into one column first.
        addView(all);
    }

}
