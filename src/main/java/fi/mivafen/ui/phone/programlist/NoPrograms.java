/*
 * Empty-state column shown when no program matches the current choice. It has a divider, a
 * centered message in light size-25 text with 30 padding above and below, and a centered image
 * under it.
 */
package fi.mivafen.ui.phone.programlist;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import fi.mivafen.R;
import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.shared.Divider;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;

final class NoPrograms extends VerticalLinearLayout {
    public NoPrograms(Context ctx) {
        super(ctx);
        setId(IdSequence.get());
        // Uses ProgramListView's divider color so this line matches the list's dividers.
        addView(new Divider(ctx, Divider.Orientation.HORIZONTAL, ProgramListView.dividerColor));
        Label noShowsMatchingFilter = new Label(ctx);
        noShowsMatchingFilter.setText("Ei valintaan sopivia ohjelmia");
        noShowsMatchingFilter.setTextColor(Label.LIGHT_TEXT_COLOR);
        noShowsMatchingFilter.font(Fonts.fonts(ctx).light, 25);
        // The label spans the full width, so centering its text is what centers the message.
        noShowsMatchingFilter.setGravity(Gravity.CENTER_HORIZONTAL);
        noShowsMatchingFilter.padding(0, 30, 0, 30);
        Layouts.LinearLayoutParamsBuilder labelParams = new LLB(ctx, MATCH_PARENT, WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(noShowsMatchingFilter, labelParams);
        Layouts.LinearLayoutParamsBuilder iconParams = new LLB(ctx, MATCH_PARENT, WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        // CENTER scale type draws the image at its own size in the middle, without scaling.
        addView(new ImageBuilder(ctx, R.drawable.raining, ImageView.ScaleType.CENTER), iconParams);
    }
}
