package fi.mivafen.ui.tablet.menu;

import android.content.Context;
import android.widget.LinearLayout;

import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;

/**
 * Submenu whose only child is a vertical container; callers fill the public content layout
 * directly.
 */
public class CategoriesSubMenu extends SubMenu {

    public final VerticalLinearLayout content;

    public CategoriesSubMenu(Context context, MainMenuItem parentMenuItem) {
        super(context, parentMenuItem);

        content = new VerticalLinearLayout(context);
        // -1 for both sizes makes the container fill the submenu.
        addView(content, Layouts.newLayoutParams(context, -1, -1));
    }

    public static final class CategorySubMenuView extends LinearLayout {
        public CategorySubMenuView(Context context) {
            super(context);
        }
    }
}
