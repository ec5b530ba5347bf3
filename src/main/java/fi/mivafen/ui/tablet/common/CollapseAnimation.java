/*
 * Shrinks a view's height linearly to zero and then hides it. The start height is measured when
 * the animation is constructed, so the view must already have been measured.
 */
package fi.mivafen.ui.tablet.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation {
	private final View view;
	private final int initialHeight;

	public CollapseAnimation(final View view, int duration) {
		this.view = view;
		initialHeight = view.getMeasuredHeight();
		setDuration(duration);
	}

	protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
		if (interpolatedTime == 1) {
			view.setVisibility(View.GONE);
		} else {
			// Example: a start height of 200 px at time 0.25 gives 200 - 50 = 150 px.
			view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	public final boolean willChangeBounds() {
		return true;
	}
}
