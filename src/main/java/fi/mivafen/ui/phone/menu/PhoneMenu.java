/*
 * Defines the phone sliding menu's entries as a bidirectional map from activity class to menu
 * option, built once per menu in the constructor. Views iterate the options to draw the menu. The
 * inverse lookup turns a clicked option back into the activity class to start, and the held
 * activity is the one those clicks launch from and whose sliding menu they close.
 */
package fi.mivafen.ui.phone.menu;

import com.google.common.collect.ImmutableBiMap;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import fi.mivafen.R;
import fi.mivafen.activity.PhoneCategoryViewActivity;
import fi.mivafen.activity.PhoneInfoViewActivity;
import fi.mivafen.activity.PhoneMainViewActivity;
import fi.mivafen.activity.SearchActivityWithMenu;
import fi.mivafen.activity.TrackingSlidingMenuActivity;

public final class PhoneMenu {
	/**
	 * A BiMap, so each option maps back to one activity class. ImmutableBiMap.of keeps insertion
	 * order, so iteration yields front page, search, categories, then info.
	 */
	public final ImmutableBiMap<Class<? extends TrackingSlidingMenuActivity>, PhoneMenuOption> options;
    
    final SlidingActivity activity;

    /**
     * Each option gets this menu as its parent, so it can reach the map and the activity later.
     */
    public PhoneMenu(SlidingActivity activity) {
        this.activity = activity;
        options = ImmutableBiMap.of(
        		PhoneMainViewActivity.class, new PhoneMenuOption(this, "Etusivu", R.drawable.menu_icon_frontpage, R.drawable.menu_icon_frontpage_selected),
        		SearchActivityWithMenu.class, new PhoneMenuOption(this, "Hae", R.drawable.menu_icon_search, R.drawable.menu_icon_search_selected),
                PhoneCategoryViewActivity.class, new PhoneMenuOption(this, "TV-ohjelmat", R.drawable.menu_icon_categories, R.drawable.menu_icon_categories_selected),
                PhoneInfoViewActivity.class, new PhoneMenuOption(this, "Info", R.drawable.menu_icon_info, R.drawable.menu_icon_info_selected)
         );
    }
}
