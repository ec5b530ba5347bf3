/*
 * An animator listener that, as the animation starts, detaches the view from any earlier parent,
 * empties the container and adds the view. Detaching first is needed because a view that has a
 * parent cannot be added elsewhere.
 */
package fi.mivafen.ui.tablet;

import android.animation.Animator;
import android.view.View;

import fi.mivafen.ui.tablet.common.AnimatorListener;

public final class ShowContentPageListener extends AnimatorListener {
    final TabletUI.ContentPageContainer container;
    final View view;

    public ShowContentPageListener(TabletUI.ContentPageContainer container, View view) {
        this.container = container;
        this.view = view;
    }

    @Override public final void onAnimationStart(Animator animation) {
        TabletUI.ContentPageContainer.removeFromParent(view);
        container.removeAllViews();
        container.addView(view);
    }
}
