/*
 * Builds LinearLayout params in dp on top of Layouts.LinearLayoutParamsBuilder. The constructor
 * converts width and height to pixels, and bottomMargin(dp) converts its argument and returns this
 * for chaining.
 */
package fi.mivafen.ui.phone.layout;

import android.content.Context;

import fi.mivafen.ui.shared.Layouts;

/**
 * Terse layout builder for LinearLayout.LayoutParams.
 */
public final class LLB extends Layouts.LinearLayoutParamsBuilder {

    public LLB(Context ctx, int width, int height) {
        super(ctx, Layouts.dipToPx(ctx, width), Layouts.dipToPx(ctx, height));
    }

    /**
     * Hands this instance and its context to the superclass copy constructor, for use by clone.
     */
    private LLB(LLB other) {
        super(other.ctx, other);
    }

    public final LLB bottomMargin(final int dp) {
        bottomMargin = Layouts.dipToPx(ctx, dp);
        return this;
    }

    /**
     * The no-argument form applies a fixed 10 dp bottom margin.
     */
    @Override
    public final Layouts.LinearLayoutParamsBuilder bottomMargin() {
    	return bottomMargin(10);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new LLB(this);
    }
}
