/*
 * A scrolling container for one level of sub-menu items that records the currently selected item
 * and the selection listeners. SubMenuItem clicks update both.
 */
package fi.mivafen.ui.tablet.menu;

import android.content.Context;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for sub menu views included in the menu
 */

public abstract class SubMenu extends ScrollView {

    public final MainMenuItem parent;
    List<MenuEventListener<SubMenuItem, SubMenu>> listeners = new ArrayList<MenuEventListener<SubMenuItem, SubMenu>>();
    SubMenuItem selected;

    public SubMenu(final Context c, final MainMenuItem parent) {
        super(c);
        this.parent = parent;
        // Registers itself with its parent item while still constructing, so the parent holds this
        // sub-menu before any subclass constructor body has run.
        this.parent.setSubMenu(this);
    }

    public final void deselect() {
        if (selected != null) {
            selected.deSelect();
            selected = null;
        }
    }

    public final void addMenuEventListener(MenuEventListener<SubMenuItem, SubMenu> listener) {
        listeners.add(listener);
    }
}
