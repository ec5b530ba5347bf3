/*
 * Lists the five main menu entries, each with a view id, a title string resource, and normal and
 * selected icon drawables. The id becomes the row's view id. The resolved title serves as the row
 * tag, the analytics context and the tracked view name.
 */
package fi.mivafen.ui.tablet.menu;

import android.content.Context;

import fi.mivafen.R;

public enum MenuResource {
    FRONTPAGE(1, R.string.title_frontpage, R.drawable.menu_icon_frontpage,
            R.drawable.menu_icon_frontpage_selected),
    SEARCH(2, R.string.title_search, R.drawable.menu_icon_search,
            R.drawable.menu_icon_search_selected),
    CATEGORIES(3, R.string.title_categories, R.drawable.menu_icon_categories,
            R.drawable.menu_icon_categories_selected),
    EPG(4, R.string.title_programguide, R.drawable.menu_icon_epg,
            R.drawable.menu_icon_epg_selected),
    OMATEEVEE(5, R.string.title_omateevee, R.drawable.menu_icon_oma_mivafen,
            R.drawable.menu_icon_oma_mivafen_selected);

    final int id;
    private final int title;
    final int icon;
    final int selectedIcon;

    MenuResource(int id, int title, int icon, int selectedIcon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    public final String getTitle(Context context) {
        // Resolved anew from the given context on each call.
        return context.getString(title);
    }
}
