/*
 * Slides a view in or out by animating its bottom margin between minus the full height and zero.
 * Type 0 expands; any other value collapses and then hides the view. The view's layout params must
 * be LinearLayout.LayoutParams, because of the cast.
 */
package fi.mivafen.ui.tablet.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import fi.mivafen.ui.shared.Layouts;

public final class ExpandAnimation extends Animation {
    private int mType;
    private LinearLayout.LayoutParams mLayoutParams;
    private int mEndHeight;
    private View mAnimatedView;

    public ExpandAnimation(final View view, final int duration, final int type, final int maxHeight) {
        // A duration of zero or less keeps the Animation default.
        if (duration > 0)
            setDuration(duration);

        mType = type;
        mAnimatedView = view;
        mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // maxHeight is given in dp. Example: 100 dp at density 2 is 200 px.
        mEndHeight = Layouts.dipToPx(view.getContext(), maxHeight);

        view.setVisibility(View.VISIBLE);
    }

    protected final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        if (mType == 0) {

            // Expands from -200 toward 0. With the 200 px example, at time 0.5 the margin is -100.
            mLayoutParams.bottomMargin = -mEndHeight + Math.round(mEndHeight * interpolatedTime);

        } else {

            // Collapses from 0 to minus the full height. The view is hidden only once the
            // animation has fully finished.
            mLayoutParams.bottomMargin = Math.round(-mEndHeight * interpolatedTime);

            if (interpolatedTime >= 1) {
                mAnimatedView.setVisibility(View.GONE);
            }

        }
        mAnimatedView.requestLayout();
    }
}
