package fi.mivafen.ui.tablet.menu;

import android.view.View;

/**
 * Interface which describes a menu view that can be shown in the main menu.
 */
public interface MenuView {

    /**
     * Callback to enable menu views to know when the menu is shown.
     */
    void beforeShowAnimation();

    /**
     * Callback to enable menu views to know when the menu is hidden.
     */
    void beforeHideAnimation();

    /**
     * Callback to enable menu views to know when the animation showing the menu is completed.
     */
    void afterShowAnimation();

    /**
     * Callback to enable menu views to know when the animation hiding the menu is completed.
     */
    void afterHideAnimation();

    /**
     * Determines whether the menu is in expanded state by default.
     *
     * @return true if the menu should be in an expanded state automatically by default
     */
    boolean isMenuExpandedByDefault();

    /**
     * Returns the View to be used for menu items.
     * @return  the view representing this menu section
     */
    View includeInMenu();

    /**
     * Returns a main content view for this menu section.
     * @return the view to be used as the content section of the menu
     */
    View contentView();


    // Default implementation that only provides a content view
    final class DelegatingMenuView implements MenuView {

        private final View contentView;

        /**
         * Wraps a plain content view that needs none of the animation callbacks.
         */
        public DelegatingMenuView(final View contentView) {
            this.contentView = contentView;
        }

        @Override
        public final void beforeShowAnimation() {
            // no-op
        }

        @Override
        public final void beforeHideAnimation() {
            // no-op
        }

        @Override
        public final void afterShowAnimation() {
            // no-op
        }

        @Override
        public final void afterHideAnimation() {
            // no-op
        }

        @Override
        public final boolean isMenuExpandedByDefault() {
            // A content-only view has no menu entry to collapse, so it is always reported as
            // expanded.
            return true;
        }

        @Override
        public final View includeInMenu() {
            // Null means this view contributes no item to the menu list.
            return null;
        }

        @Override
        public final View contentView() {
            return contentView;
        }
    }

}
