/*
 * Draws a one-pixel line in a given colour, vertical or horizontal, with its layout params fixed
 * at construction.
 */
package fi.mivafen.ui.shared;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("ViewConstructor")
public class Divider extends View {

    public Divider(Context context, int orientation, int color) {
        super(context);

        setId(IdSequence.get());

        setBackgroundColor(color);

        // Any orientation value other than VERTICAL gives a horizontal line, including unknown
        // values. The thickness is 1 raw pixel, not dip.
        ViewGroup.LayoutParams params = (orientation == Orientation.VERTICAL)
                ? new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        setLayoutParams(params);
    }

    public static final class Orientation {
        public static final int HORIZONTAL = 1, VERTICAL = 2;

        protected Orientation() {
        }
    }
}
