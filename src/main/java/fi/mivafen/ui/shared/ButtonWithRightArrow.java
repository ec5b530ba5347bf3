/*
 * Builds a clickable row that centres a white text label followed by an arrow image, over either a
 * tiled background or a transparent one. The label and arrow sit together in an inner wrap-content
 * container. Because of that, the button's CENTER gravity centres the pair as one unit instead of
 * each child separately. Click behaviour is left to callers or subclasses through the normal click
 * listener.
 */
package fi.mivafen.ui.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fi.mivafen.R;

@SuppressLint("ViewConstructor")
public class ButtonWithRightArrow extends LinearLayout {
    public ButtonWithRightArrow(Context context, String text, boolean hasBackground) {
        super(context);

        setId(IdSequence.get());

        setClickable(true);
        setGravity(Gravity.CENTER);

        if (hasBackground) {
            setBackgroundResource(R.drawable.bg_pattern_black_tile);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }

        // The inner container is wrap-content both ways, so its size is just text plus arrow, and
        // the outer gravity can centre it.
        LinearLayout content = new LinearLayout(context);
        addView(content, Layouts.newLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addText(context, text, content);
        addArrow(context, content);
    }

    private static void addText(Context context, String text, LinearLayout container) {
        // The label gets only 15 dip of left padding, so the arrow follows the text directly with
        // no gap.
        Label label = new Label(context).padding(15, 0, 0, 0);
        label.setText(text);
        label.setTextColor(Color.WHITE);

        container.addView(label, Layouts.newLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static void addArrow(Context context, LinearLayout container) {
        ImageView arrow = new ImageView(context);
        arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The 2 dip top padding nudges the arrow down. Its MATCH_PARENT height with FIT_CENTER
        // scales the image to the inner container's height, which the label sets.
        arrow.setPadding(0, Layouts.dipToPx(context, 2), 0, 0);
        arrow.setImageResource(R.drawable.nayta_kaikki_jaksot_button_arrow);

        container.addView(arrow, Layouts.newLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
