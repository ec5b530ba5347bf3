/*
 * A menu item inside a SubMenu whose title label background shows its state: an alternating idle
 * colour chosen by index, or a fixed colour when selected. A click makes it the sub-menu's only
 * selection and notifies the sub-menu's listeners.
 */
package fi.mivafen.ui.tablet.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import fi.mivafen.domain.Category;
import fi.mivafen.ui.shared.Label;

/**
 * Base menu item for submenus. A menu item which is inside a SubMenu.
 */

public class SubMenuItem extends MenuItem {

    private final Label titleLabel;
    private final int backgroundColor;
    public final SubMenu subMenu;
    public final Category category;

    public SubMenuItem(final Context c, final Category category, final int index, final SubMenu subMenu, final MenuView toInclude) {
        super(c, toInclude, category.title);
        this.subMenu = subMenu;

        // Alternating background colours for even and odd items
        if (index % 2 == 0) {
            // Indexes 0, 2 and 4 take this colour and 1 and 3 the other one; deSelect restores
            // whichever colour was picked here.
            backgroundColor = Color.parseColor("#676767");
        } else {
            backgroundColor = Color.parseColor("#555555");
        }

        titleLabel = createTitleLabel(c, category.title, backgroundColor);

        this.category = category;
    }

    @Override
    public final void select() {
        titleLabel.setBackgroundColor(Color.parseColor("#292929"));
    }

    @Override
    public final void deSelect() {
        titleLabel.setBackgroundColor(backgroundColor);
    }

    @Override
	public void onClick(final View v) {
		// Clearing the old selection first keeps at most one item highlighted. The item is then
		// highlighted, stored as selected, and passed with its sub-menu to each listener in the
		// order they were added.
		subMenu.deselect();
		select();
		subMenu.selected = this;
		for (final MenuEventListener<SubMenuItem, SubMenu> listener : subMenu.listeners) {
			listener.menuItemSelected(this, subMenu);
		}
	}


}
