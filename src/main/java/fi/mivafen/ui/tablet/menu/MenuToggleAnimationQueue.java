package fi.mivafen.ui.tablet.menu;

import android.animation.Animator;
import android.view.View;

import fi.mivafen.ui.tablet.common.AnimatorListener;

import java.util.Stack;

/**
 * Helper class to handle menu toggle animations.  Makes sure that since the whole view is changed by
 * the animation, multiple concurrent animations cannot interfere with each other.
 */
public final class MenuToggleAnimationQueue {

    // view animation
    static final class MenuToggleAnimation {
        public final View viewToHide;
        public final View viewToShow;

        public MenuToggleAnimation(View viewToHide, View viewToShow) {
            this.viewToHide = viewToHide;
            this.viewToShow = viewToShow;
        }
    }

    // Animation list handling
    Stack<MenuToggleAnimation> menuAnimationQueue = new Stack<>();

    /**
     * Keeps at most two entries: the one at the bottom, which may already be animating, and this
     * newest request; any requests queued in between are dropped.
     */
    public final void invertMenuMode(final View from, final View to) {
        synchronized (menuAnimationQueue) {
            if (!menuAnimationQueue.isEmpty()) {
                // clears all older animation requests from the queue
                MenuToggleAnimation top = menuAnimationQueue.firstElement();
                menuAnimationQueue.clear();
                menuAnimationQueue.add(top);
            }
            menuAnimationQueue.add(new MenuToggleAnimation(from, to));
        }
        // Starts playback only when nothing else was queued; otherwise the finish callback of the
        // running animation picks up the next entry. This size check runs outside the lock.
        if (menuAnimationQueue.size() == 1) {
            triggerMenuAnimationFromQueue();
        }

    }

    // triggers whatever animation is at the top of the queue
    final void triggerMenuAnimationFromQueue() {
        // Only the lookup is done under the lock, so the listener callbacks never run while it is
        // held.
        MenuToggleAnimation peek = null;
        synchronized (menuAnimationQueue) {
            if (!menuAnimationQueue.isEmpty()) {
                peek = menuAnimationQueue.peek();
            }
        }

        if (peek != null) {
            final MenuToggleAnimation animation = peek;
            final Runnable animationFinishedCallback = new Runnable() {
                @Override
                public void run() {
                    synchronized (menuAnimationQueue) {
                        // Removes by identity rather than by popping, because the clear-and-re-add
                        // in invertMenuMode may have moved this entry.
                        menuAnimationQueue.remove(animation);
                    }
                    // Recurses to play whatever entry is left, and ends when the queue is empty.
                    triggerMenuAnimationFromQueue();
                }
            };

            // slides the hidden section out, then slides the shown section in
            animation.viewToHide.animate().setDuration(200).translationX(
                    -animation.viewToHide.getLayoutParams().width).setListener(
                            new AnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Runs only after the hide slide has finished, so the two
                                    // views never move at the same time. This slide uses the
                                    // default duration.
                                    animation.viewToShow.animate().translationX(0).setListener(new AnimatorListener() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            animationFinishedCallback.run();
                                        }
                                    });
                                }
                            });
        }
    }
}
