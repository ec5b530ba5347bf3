/*
 * Header bar with the program title on the left and a close icon on the right. A tap anywhere on
 * the bar calls the hosting activity's onBackPressed.
 */
package fi.mivafen.ui.phone.programdetails;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.Label;

final class TitleWithCloseView extends RelativeLayout {
    public TitleWithCloseView(final Activity ctx, Program program) {
        super(ctx);
        setId(IdSequence.get());
        ImageBuilder closeImage = new ImageBuilder(ctx, R.drawable.close_icon);
        // The close icon must be added first, because the title's LEFT_OF rule refers to it.
        addView(closeImage, new RLB(ctx, 20, 20).rightCenter(10));
        Label title = new Label(ctx);
        title.setText(program.title);
        title.setSingleLine(true);
        title.setHorizontalFadingEdgeEnabled(true);
        // Single line, horizontal scrolling and marquee ellipsis together let a long title scroll
        // sideways instead of being cut.
        title.setHorizontallyScrolling(true);
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Android runs a marquee only on a selected or focused view, so selecting the title starts
        // the scroll.
        title.setSelected(true);
        title.setTextColor(Color.WHITE);
        title.setId(IdSequence.get());
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTypeface(Fonts.fonts(ctx).regular);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        addView(title, new RLB(ctx, MATCH_PARENT, WRAP_CONTENT).leftCenter(10).and(LEFT_OF, closeImage).rightMargin(10));
        // The listener sits on the whole bar, not just the icon. The default onBackPressed calls
        // finish, which in ProgramDetailsActivity clears returnIntent and plays the slide-down
        // animation.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ctx.onBackPressed();
            }
        });
    }
}
