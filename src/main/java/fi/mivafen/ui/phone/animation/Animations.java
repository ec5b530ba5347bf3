/*
 * Animation helpers for views. Two helpers switch visibility around an Animation the caller
 * supplies, and two run a fixed 300 ms animation that changes the view's layout height on every
 * frame. Hiding sets GONE only when the animation ends, through a listener that replaces any
 * listener already on the animation. The height animations write into the view's existing
 * LayoutParams and call requestLayout each frame, so the view must already have layout params.
 */
package fi.mivafen.ui.phone.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import fi.mivafen.ui.shared.AnimationEndListener;

/**
 * Utility functions for animations.
 */
public final class Animations {
  /**
   * Hide the given View using the given Animation.
   * @param animation animation
   * @param view view
   */
  public static void hideWith(final Animation animation,
      final View view) {
    animation.setAnimationListener(new AnimationEndListener() {
      @Override
      public final void onAnimationEnd(final Animation animation) {
        view.setVisibility(View.GONE);
      }
    });
    view.startAnimation(animation);
  }

  /**
   * Show the given View using the given Animation.
   * @param animation animation
   * @param view view
   */
  public static void showWith(final Animation animation, final View view) {
    view.setVisibility(View.VISIBLE);
    view.startAnimation(animation);
  }

  public static void expand(final View view,
      final int targetHeight) {
    // Starting at zero height before making the view visible keeps it from drawing at full size
    // before the first frame.
    view.getLayoutParams().height = 0;
    view.setVisibility(View.VISIBLE);

    final Animation animation = new Animation() {
      @Override protected final void applyTransformation(final float interpolatedTime,
          final Transformation t) {
        // On the last frame the height becomes WRAP_CONTENT, so the view ends at its natural size
        // rather than at targetHeight; for example, a targetHeight of 200 at time 0.5 gives 100
        // px.
        view.getLayoutParams().height = interpolatedTime == 1
            ? ViewGroup.LayoutParams.WRAP_CONTENT 
            : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
      }
      @Override public final boolean willChangeBounds() { return true; }
    };
    animation.setDuration(300);
    view.startAnimation(animation);
  }

  public static void collapse(final View v) {
    // The height is read once, when collapse is called; a view that has not been laid out yet
    // gives 0 and stays at 0.
    final int startHeight = v.getHeight();

    final Animation animation = new Animation() {
      @Override protected final void applyTransformation(final float interpolatedTime,
          final Transformation t) {
        // On the final frame the view is hidden, and its height is left at the previous frame's
        // value; for example, a startHeight of 200 at time 0.25 gives 200 - 50 = 150.
        if (interpolatedTime == 1)
          v.setVisibility(View.GONE);
        else
          v.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime); 
      v.requestLayout();
      }

      @Override public final boolean willChangeBounds() { return true; }
    };
    animation.setDuration(300);
    v.startAnimation(animation);
  }

}
