/*
 * Builds an ImageView with an id and drawable set at construction and a chainable padding setter
 * that works in dip. Its onMeasure, when adjustViewBounds is on, takes the width from the measure
 * spec and sets the height from the drawable's aspect ratio.
 */
package fi.mivafen.ui.shared;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ImageBuilder extends ImageView {

    /**
     * The context is kept only to convert dip to pixels in padding.
     */
    private Context ctx;
    private boolean adjustViewBounds;

    public ImageBuilder(Context ctx, int resId) {
        super(ctx);
        this.ctx = ctx;
        setId(IdSequence.get());
        setImageResource(resId);
    }

    public ImageBuilder(Context ctx, int resId, ScaleType scaleType) {
        this(ctx, resId);
        setScaleType(scaleType);
    }

    public final ImageBuilder padding(int dipLeft, int dipTop, int dipRight, int dipBottom) {
        setPadding(Layouts.dipToPx(ctx, dipLeft), Layouts.dipToPx(ctx, dipTop), Layouts.dipToPx(ctx, dipRight), Layouts.dipToPx(ctx, dipBottom));

        return this;
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // The flag is mirrored here because onMeasure needs to read it.
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // when adjusting view bounds, the height follows the drawable's aspect ratio at the given width
        if (adjustViewBounds && getDrawable() != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 300 with a 200 by 100 drawable gives a height of 150. The
            // width is the spec's size whatever its mode.
            int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
