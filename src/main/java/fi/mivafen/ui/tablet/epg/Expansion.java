/*
 * Black panel that opens and closes the program details with height animations of 200 ms. show()
 * makes it visible at height 0 and grows it to 375 dp, then runs the callback; hide() runs a
 * collapse animation and, when it ends, sets the panel to GONE, removes its children and calls the
 * callback. The static noop callback is for callers that need no notification.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import fi.mivafen.infrastructure.Callback;
import fi.mivafen.ui.shared.AnimationEndListener;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.tablet.common.CollapseAnimation;

import java.util.concurrent.atomic.AtomicInteger;

public class Expansion extends LinearLayout {

    /**
     * Shared across all instances and counting up from 1, so each panel gets a distinct view id.
     */
    private static final AtomicInteger ids = new AtomicInteger(1);
    static final Callback<Expansion> noop = new Callback.NoOp<Expansion>();
    private final int targetHeight;

    public Expansion(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setGravity(Gravity.LEFT);
        // The panel starts hidden, and only show() makes it visible.
        setVisibility(GONE);
        // Layout params are set here so getLayoutParams() is never null when ExpandAnimation
        // writes its height, even after a parent replaces them.
        setLayoutParams(Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));
        setId(ids.getAndIncrement());
        // The dp target is turned into pixels once here, for example 375 dp at density 2 becomes
        // 750 px.
        targetHeight = Layouts.dipToPx(context, 375);
    }

    public final void hide(final Callback<Expansion> callback) {
        Callback onHideDetails = new Callback() {
            @Override
            public final void apply(Object parameter) {
                // Children are removed only after the collapse has finished, so the content stays
                // visible while it shrinks.
                setVisibility(GONE);
                Expansion.this.removeAllViewsInLayout();
                callback.apply(Expansion.this);
            }
        };
        CollapseAnimation collapseAnimation = new CollapseAnimation(this, 200);
        collapseAnimation.setAnimationListener(new AnimationEndListener(onHideDetails, this));
        startAnimation(collapseAnimation);
    }

    public final void show(final Callback<Expansion> callback) {
        Callback onShowDetails = new Callback() {
            @Override
            public final void apply(Object nothing) {
                callback.apply(Expansion.this);
            }
        };
        ExpandAnimation expandAnimation = new ExpandAnimation(this, targetHeight);
        expandAnimation.setAnimationListener(new AnimationEndListener(onShowDetails, this));
        startAnimation(expandAnimation);
    }

    private static final class ExpandAnimation extends Animation {

        private final View animatedView;
        private final int targetHeight;

        public ExpandAnimation(View view, int targetHeight) {
            this.animatedView = view;
            this.targetHeight = targetHeight;
            setDuration(200L);
            // The constructor resets the height to 0 and makes the view visible as soon as the
            // animation is created, before it starts.
            animatedView.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            // Height grows in step with the interpolated time, for example a 750 px target is 375
            // px halfway through; requestLayout makes each step take effect.
            animatedView.getLayoutParams().height = Math.round(targetHeight * interpolatedTime);
            animatedView.requestLayout();
        }

        @Override
        public final boolean willChangeBounds() {
            return true;
        }
    }


}
