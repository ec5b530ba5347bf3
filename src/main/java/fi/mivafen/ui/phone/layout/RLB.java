/*
 * Builds RelativeLayout params fluently. The size constructors convert width and height from dp.
 * Each positioning method adds one RelativeLayout rule and returns this. Each margin method
 * converts its dp value with the stored context. Calls chain, as in new
 * RLB(ctx).top().left().leftMargin(10), and the last write to a given margin wins.
 */
package fi.mivafen.ui.phone.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fi.mivafen.ui.shared.Layouts;

/**
 * Terse Relative layout builder.
 */
public final class RLB extends RelativeLayout.LayoutParams {
    /**
     * Needed by every margin setter to convert dp to pixels.
     */
    private final Context ctx;

    /**
     * Passes WRAP_CONTENT for both dimensions through the dp-converting constructor.
     */
    public RLB(Context ctx) {
        this(ctx, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Copies existing params as given, with no dp conversion, and keeps the context for later
     * margin calls.
     */
    public RLB(Context ctx, ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.ctx = ctx;
    }

    public RLB(Context ctx, int width, int height) {
        super(Layouts.dipToPx(ctx, width), Layouts.dipToPx(ctx, height));
        this.ctx = ctx;
    }

    public final RLB left() {
        this.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        return this;
    }

    public final RLB right() {
        this.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return this;
    }

    public final RLB top() {
        this.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return this;
    }

    public final RLB bottom() {
        this.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return this;
    }

    public final RLB centerVertical() {
        this.addRule(RelativeLayout.CENTER_VERTICAL);
        return this;
    }

    public final RLB centerHorizontal() {
        this.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return this;
    }

    public final RLB centerInParent() {
        this.addRule(RelativeLayout.CENTER_IN_PARENT);
        return this;
    }

    /**
     * Shorthand for pinning to the parent's left edge and centring vertically; for example,
     * leftCenter(10) adds ALIGN_PARENT_LEFT and CENTER_VERTICAL and sets a 10 dp left margin.
     */
    public final RLB leftCenter(int leftMargin) {
        return left().centerVertical().leftMargin(leftMargin);
    }

    public final RLB rightCenter(int rightMargin) {
        return right().centerVertical().rightMargin(rightMargin);
    }

    public final RLB leftMargin(final int dp) {
        leftMargin = Layouts.dipToPx(ctx, dp);
        return this;
    }

    public final RLB bottomMargin(final int dp) {
        bottomMargin = Layouts.dipToPx(ctx, dp);
        return this;
    }

    public final RLB rightMargin(final int dp) {
        rightMargin = Layouts.dipToPx(ctx, dp);
        return this;
    }

    public final RLB topMargin(final int dp) {
        topMargin = Layouts.dipToPx(ctx, dp);
        return this;
    }

    /**
     * Relative rules point at a sibling by its view id, so a view without an id cannot serve as an
     * anchor and fails fast here.
     */
    public final RLB and(final int rule, final View view) {
        final int anchor = view.getId();
        if (anchor == View.NO_ID) {
            throw new RuntimeException("Can't use RLB with id-less views");
        }

        addRule(rule, anchor);
        return this;
    }

    /**
     * Sets three margins and resets the top margin to 0.
     */
    public final RLB margins(int leftMargin, int rightMargin, int bottomMargin) {
        leftMargin(leftMargin);
        topMargin(0);
        rightMargin(rightMargin);
        bottomMargin(bottomMargin);
        return this;
    }
}
