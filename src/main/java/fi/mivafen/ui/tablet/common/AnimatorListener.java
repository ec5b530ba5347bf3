package fi.mivafen.ui.tablet.common;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener that ignores every event; subclasses override the ones they need.
 */
public class AnimatorListener implements Animator.AnimatorListener {
    /**
     * Every method is empty. A cancelled Animator also reaches onAnimationEnd, so an end override
     * runs after a cancel too.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
