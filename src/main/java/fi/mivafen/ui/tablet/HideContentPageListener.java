/*
 * An animator listener that removes the given view from its content page container only when the
 * animation ends, so the view stays visible while it animates and is gone afterward.
 */
package fi.mivafen.ui.tablet;

import android.animation.Animator;
import android.view.View;

import fi.mivafen.ui.tablet.common.AnimatorListener;

public final class HideContentPageListener extends AnimatorListener {
    final TabletUI.ContentPageContainer container;
    final View view;

    public HideContentPageListener(TabletUI.ContentPageContainer container, View view) {
        this.container = container;
        this.view = view;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        container.removeView(view);
    }
}
