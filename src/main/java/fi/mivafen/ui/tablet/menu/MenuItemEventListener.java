/*
 * Reacts to a main menu selection by sliding the old page out and the new one in, and by showing
 * or hiding the side menu. The outgoing page moves up by the container height while its submenu,
 * if any, slides left by the container width. The incoming page and submenu then start from those
 * offsets and move back to zero. The two groups run one after the other in one AnimatorSet, and
 * currentMenuItem keeps the selected row between calls.
 */
package fi.mivafen.ui.tablet.menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.tablet.HideContentPageListener;
import fi.mivafen.ui.tablet.ShowContentPageListener;
import fi.mivafen.ui.tablet.TabletUI;
import fi.mivafen.ui.tablet.common.AnimatorListener;

import java.util.ArrayList;
import java.util.List;

public final class MenuItemEventListener
        extends MenuEventListener.MainMenuEventListener {
    private final TabletUI.ContentPageContainer contentLayout;
    private final Activity context;
    /**
     * Null until the first selection; compared by reference so that a repeated selection of the
     * same row is skipped.
     */
    private MainMenuItem currentMenuItem;

    public MenuItemEventListener(Activity context, TabletUI.ContentPageContainer contentLayout) {
        this.context = context;
        this.contentLayout = contentLayout;
    }

    @Override
    public final void menuItemSelected(MainMenuItem menuItem, final MenuLayout menuLayout) {
        String menuItemTitle = menuItem.type.getTitle(context);
        // The analytics context is set on every call, even when the same row is chosen again.
        MivafenApplication.getMivafenApp(context).setCurrentAnalyticsContext(menuItemTitle);

        if (menuItem != currentMenuItem) {
            List<Animator> animations = new ArrayList<Animator>();

            if (canBeAnimated(currentMenuItem)) {
                final MenuView menuView = currentMenuItem.menuView;
                final View menuContent = menuView.contentView();

                Animator contentFadeOutAnim
                        = ObjectAnimator.ofFloat(menuContent, "translationY", -contentLayout.getHeight());
                contentFadeOutAnim.addListener(new HideContentPageListener(contentLayout, menuContent));
                contentFadeOutAnim.addListener(new MenuViewDelegatingHideAnimatorListener(menuView));

                // Held in final locals because the end listener below compares this menuView with
                // whatever row is current when the slide finishes.
                final View menuSubmenu = menuView.includeInMenu();
                if (menuSubmenu != null) {
                    ObjectAnimator menuHideAnim
                            = ObjectAnimator.ofFloat(menuSubmenu, "translationX", -contentLayout.getWidth());
                    menuHideAnim.addListener(new AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The submenu is detached only after it has slid out, so it stays
                            // visible while it moves, and not if its page was chosen again since.
                            if (currentMenuItem.menuView != menuView) {
                                menuLayout.largeMenu.removeView(menuSubmenu);
                            }
                        }
                    });

                    AnimatorSet setAnimation = new AnimatorSet();
                    setAnimation.playTogether(contentFadeOutAnim, menuHideAnim);
                    // The combined set replaces the single animator, so the interpolator and
                    // duration set below apply to both parts; an AnimatorSet's duration overrides
                    // those of its children.
                    contentFadeOutAnim = setAnimation;
                }

                contentFadeOutAnim.setInterpolator(new DecelerateInterpolator(1.3f));
                contentFadeOutAnim.setDuration(425);
                animations.add(contentFadeOutAnim);
            }

            if (canBeAnimated(menuItem)) {
                MenuView menuView = menuItem.menuView;
                View menuContent = menuView.contentView();

                // Starts the new page above the container, so the slide down to zero brings it
                // into view.
                menuContent.setTranslationY(-contentLayout.getHeight());

                Animator contentFadeInAnim
                        = ObjectAnimator.ofFloat(menuContent, "translationY", 0.0f);
                contentFadeInAnim.addListener(new ShowContentPageListener(contentLayout, menuContent));
                contentFadeInAnim.addListener(new MenuViewDelegatingShowAnimatorListener(menuView));

                View menuSubmenu = menuItem.menuView.includeInMenu();
                if (menuSubmenu != null) {
                    menuSubmenu.setTranslationX(-contentLayout.getWidth());
                    
                    // A view that still has a parent cannot be added to another ViewGroup, so the
                    // submenu is first detached from wherever it is, including largeMenu from an
                    // earlier selection.
                    ViewParent parent = menuSubmenu.getParent();
                    if (parent != null && ViewGroup.class.isAssignableFrom(parent.getClass())) {
                        ((ViewGroup) parent).removeView(menuSubmenu);
                    }
                    menuLayout.largeMenu.addView(menuSubmenu,
                            new Layouts.LinearLayoutParamsBuilder(menuLayout.getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    
                    ObjectAnimator menuShowAnim
                            = ObjectAnimator.ofFloat(menuSubmenu, "translationX", 0.0f);

                    AnimatorSet setAnimation = new AnimatorSet();
                    setAnimation.playTogether(contentFadeInAnim, menuShowAnim);
                    contentFadeInAnim = setAnimation;
                }

                contentFadeInAnim.setInterpolator(new AccelerateInterpolator(0.9f));
                contentFadeInAnim.setDuration(375);
                // The queue plays in sequence, so this delay counts from the end of the outgoing
                // slide: 425 + 125 means the new page starts moving 550 ms after the switch when
                // both halves run.
                contentFadeInAnim.setStartDelay(125);
                animations.add(contentFadeInAnim);
            }

            // The side menu changes only when its state differs from what the new page wants; this
            // toggle runs at once, outside the queue.
            if (!menuItem.isMenuExpandedByDefault() && menuLayout.isMenuShowing) {
                menuLayout.hideMenu();
            } else if (menuItem.isMenuExpandedByDefault() && !menuLayout.isMenuShowing) {
                menuLayout.showMenu();
            }

            AnimatorSet animationQueue = new AnimatorSet();
            // With no entries, as on a first selection of the front page, the set ends at once.
            animationQueue.playSequentially(animations);
            animationQueue.start();


            // The categories page is left out of view tracking here.
            if (!menuItem.type.equals(MenuResource.CATEGORIES)) {
                Analytics.trackView(context, menuItemTitle);
            }

            // Set right after start, while the animators still run later on the UI thread, so the
            // hide listener already sees the new row when its slide ends.
            currentMenuItem = menuItem;
        }
    }

    /**
     * Null is the state before any selection; the front page never takes part in these slides or
     * in their show and hide hooks.
     */
    private static boolean canBeAnimated(MainMenuItem menuItem) {
        return menuItem != null && menuItem.type != MenuResource.FRONTPAGE;
    }

    /**
     * Forwards the hide animation's start and end to the outgoing MenuView's hooks; the show
     * listener below does the same for the incoming one.
     */
    private static final class MenuViewDelegatingHideAnimatorListener extends AnimatorListener {
        private final MenuView menuView;

        public MenuViewDelegatingHideAnimatorListener(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            menuView.beforeHideAnimation();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            menuView.afterHideAnimation();
        }
    }

    private static final class MenuViewDelegatingShowAnimatorListener extends AnimatorListener {
        private final MenuView menuView;

        public MenuViewDelegatingShowAnimatorListener(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            menuView.beforeShowAnimation();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            menuView.afterShowAnimation();
        }
    }
}
