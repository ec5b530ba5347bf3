package fi.mivafen.ui.shared;

import android.view.animation.Animation;

import fi.mivafen.infrastructure.Callback;

/**
 * Acts only when an animation ends: calls the callback with the given argument, if there is one.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    private final Callback callback;
    private final Object arg;

    /**
     * With no callback, every event of the animation is a no-op.
     */
    public AnimationEndListener() {
        this(null, null);
    }

    public AnimationEndListener(Callback callback, Object arg) {
        this.callback = callback;
        this.arg = arg;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null callback makes the end a no-op. The argument is passed on as given, even when
        // null.
        if (callback != null) {
            callback.apply(arg);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
