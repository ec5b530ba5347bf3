/*
 * Builds a TextView with the app's defaults: black text, regular Raleway at 18 sp and a fresh id.
 * Its chainable setters for font, dip padding, resource text and ellipsizing return the label
 * itself, so a label can be built in one expression. It also holds colour constants shared by
 * other views. After truncate(), the line limit follows the view's height each time its size
 * changes.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class Label extends TextView {

    public static final int TV_ORANGE = Color.parseColor("#FEC52E");
    public static final int TV_DIRTY_WHITE = Color.rgb(0xF7, 0xF7, 0xF7);

    public static final int ULTRA_LIGHT_TEXT_COLOR = Color.rgb(175, 175, 175);
    public static final int LIGHT_TEXT_COLOR = Color.rgb(105, 105, 105);
    public static final int DARK_TEXT_COLOR = Color.rgb(88, 88, 90);

    private boolean truncate = false;

    public Label(Context context) {
        super(context);
        setId(IdSequence.get());
        setTextColor(Color.BLACK);
        // The first Label created loads the font assets through Fonts.
        setTypeface(Fonts.fonts(context).regular);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    public final Label font(Typeface typeface, float textSize) {
        setTypeface(typeface);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        return this;
    }

    public final Label padding(int left, int top, int right, int bottom) {
        // The values are in dip and are converted by Layouts.
        Layouts.setDipPadding(this, left, top, right, bottom);

        return this;
    }

    public final Label text(int id) {
        setText(getContext().getString(id));

        return this;
    }

    public final Label truncate() {
        // Only the flag is set here. The line limit needs the laid-out height, so onSizeChanged
        // computes it.
        truncate = true;
        setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (truncate) {
            // The fit is one line fewer than the height holds, but at least one. For example, 100 px
            // at a 20 px line height gives 4 lines.
            setMaxLines(Math.max(1, getHeight() / getLineHeight() - 1));

            // The redraw is posted so that it runs after the current layout pass, with the new
            // line limit in place.
            getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    invalidate();
                }
            });
        }
    }

    /**
     * Makes line spacing more tight
     */
    public final Label tightSpacing() {
        // This adds no extra spacing and scales the line height to 0.9 of normal.
        setLineSpacing(0.0f, 0.9f);
        return this;
    }

    /**
     * Single line version with the ellipsis
     */
    public final Label singleLine() {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        return this;
    }

    /**
     * The specified number of max lines
     */
    public final Label ellipsizedMaxLines(int maxLines) {
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);

        return this;
    }
}
