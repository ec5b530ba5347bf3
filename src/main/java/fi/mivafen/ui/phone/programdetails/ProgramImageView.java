/*
 * Stacks three layers in a frame: the program's cached image filling it, a 32 by 32 paid icon in
 * the bottom-right corner, and a horizontal divider of height 1 along the bottom. The image and
 * the icon keep a bottom margin of 1 so they do not cover the divider line.
 */
package fi.mivafen.ui.phone.programdetails;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.layout.FLB;
import fi.mivafen.ui.shared.CachedImage;
import fi.mivafen.ui.shared.Divider;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.PaidIcon;

final class ProgramImageView extends FrameLayout {
    public ProgramImageView(Activity ctx, Program program) {
        super(ctx);
        setId(IdSequence.get());

        final CachedImage logo = new CachedImage(ctx, program);
        FLB programImageLayoutParams = new FLB(ctx, MATCH_PARENT, MATCH_PARENT);
        programImageLayoutParams.gravity = Gravity.TOP;
        addView(logo, programImageLayoutParams.bottomMargin(1));

        PaidIcon paidIcon = new PaidIcon(ctx).updateWith(program);
        FLB iconParams = new FLB(ctx, 32, 32);
        iconParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        addView(paidIcon, iconParams.bottomMargin(1));

        Divider divider = new Divider(ctx, Divider.Orientation.HORIZONTAL, ProgramDetailsView.DIVIDER_COLOR);
        FLB dividerParams = new FLB(ctx, MATCH_PARENT, 1);
        dividerParams.gravity = Gravity.BOTTOM;
        addView(divider, dividerParams);
    }

}
