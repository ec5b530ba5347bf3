/*
 * The empty-result display: a 140 by 140 no-results image centred horizontally above a feedback
 * label with the no-results message.
 */
package fi.mivafen.ui.phone.search;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import fi.mivafen.R;
import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.Layouts;

final class SearchNoResult extends LinearLayout {
    SearchNoResult(Context ctx) {
        super(ctx);
        setId(IdSequence.get());
        setOrientation(VERTICAL);

        ImageBuilder image = new ImageBuilder(ctx, R.drawable.no_search_results);
        Layouts.LinearLayoutParamsBuilder layoutParams = new LLB(ctx, 140, 140);
        // Gravity on the layout params centres the image within this vertical layout, separately
        // from the label's own text gravity.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(image, layoutParams);

        addView(new SearchViewFeedbackLabel(ctx, R.string.no_search_results));
    }

}
