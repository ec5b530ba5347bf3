/*
 * Builds FrameLayout layout params from dp values. The constructor converts width and height with
 * Layouts.dipToPx and keeps the context, so the chainable margin setters can convert their dp
 * arguments the same way and return this.
 */
package fi.mivafen.ui.phone.layout;

import android.content.Context;
import android.widget.FrameLayout;

import fi.mivafen.ui.shared.Layouts;

/**
 * Terse FrameLayout.LayoutParams builder.
 */
public final class FLB extends FrameLayout.LayoutParams {
    /**
     * Kept so later margin calls can convert dp to pixels for the same display.
     */
    public final Context ctx;

    public FLB(Context ctx, int width, int height) {
        super(Layouts.dipToPx(ctx, width), Layouts.dipToPx(ctx, height));
        this.ctx = ctx;
    }

    public final FLB bottomMargin(final int dp) {
        bottomMargin = Layouts.dipToPx(ctx, dp);
        return this;
    }

    public final FLB topMargin(final int dp) {
        topMargin = Layouts.dipToPx(ctx, dp);
        return this;
    }
}
