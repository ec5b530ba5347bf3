/*
 * A submenu for one main menu row that holds a single vertical column, exposed as content, filling
 * the whole submenu; CategorySubMenuView adds nothing to a plain LinearLayout.
 */
package fi.mivafen.ui.tablet.menu;

import android.content.Context;
import android.widget.LinearLayout;

import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;

public class CategoriesSubMenu extends SubMenu {

    /**
     * Callers add their rows here; it is sized to match the parent in both directions.
     */
    public final VerticalLinearLayout content;

    public CategoriesSubMenu(Context context, MainMenuItem parentMenuItem) {
        super(context, parentMenuItem);

        content = new VerticalLinearLayout(context);
        addView(content, Layouts.newLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static final class CategorySubMenuView extends LinearLayout {
        public CategorySubMenuView(Context context) {
            super(context);
        }
    }
}
