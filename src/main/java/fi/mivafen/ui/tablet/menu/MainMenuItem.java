/*
 * A main menu row with an icon on the left and a title filling the rest, tied to one MenuResource
 * entry. A click hands control to MenuLayout.selectMenuItem, which calls deSelect on the previous
 * row and select on this one. Those two calls swap the icon and the backgrounds and, when a
 * submenu has been set, expand or collapse it.
 */
package fi.mivafen.ui.tablet.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import fi.mivafen.R;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.tablet.common.ExpandAnimation;

public class MainMenuItem extends MenuItem {
    public final MenuResource type;
    private final int backgroundColor = Color.parseColor("#bb000000");
    private final ImageView iconImage;
    private final Label titleLabel;
    private final MenuLayout mainMenu;
    private SubMenu subMenu;
    
    public MainMenuItem(Context context, MenuResource type, MenuLayout mainMenu, MenuView menuView) {
        super(context, menuView, type.getTitle(context));

        this.type = type;
        this.mainMenu = mainMenu;

        // The view id is the entry's id, from 1 to 5.
        setId(type.id);
        
        iconImage = new ImageView(context);
        iconImage.setImageResource(type.icon);
        iconImage.setBackgroundResource(R.drawable.menu_icon_background);
        // The icon is about 1.34 times as wide as the row is tall: 45 * 1.34 = 60.3, truncated to
        // 60.
        int width = (int) (MenuLayout.CELL_HEIGHT*1.34);
        addView(iconImage, Layouts.newLinearLayoutParams(context, width, MenuLayout.CELL_HEIGHT));

        // Created after the icon, so the label is the second child and sits to the icon's right.
        this.titleLabel = createTitleLabel(context, type.getTitle(context), backgroundColor);
    }

    @Override
    public void onClick(View view) {
        mainMenu.selectMenuItem(this);
    }

    @Override
    public final void deSelect() {
        iconImage.setImageResource(type.icon);
        iconImage.setBackgroundResource(R.drawable.menu_icon_background);
        titleLabel.setBackgroundColor(backgroundColor);
        setBackgroundResource(0); // remove background
        
        if (subMenu != null) {
            // mode 1 collapses the submenu
            subMenu.startAnimation(new ExpandAnimation(subMenu, 200, 1, 600));
        }
    }

    @Override
    public final void select() {
        iconImage.setImageResource(type.selectedIcon);
        // Transparent, so the selected row background shows through the icon and title.
        iconImage.setBackgroundColor(Color.TRANSPARENT);
        titleLabel.setBackgroundColor(Color.TRANSPARENT);
        setBackgroundResource(R.drawable.menu_item_background_selected);

        if (subMenu != null) {
            // mode 0 expands the submenu
            subMenu.startAnimation(new ExpandAnimation(subMenu, 200, 0, 600));
        }
    }

    /**
     * Optional; until it is called, select and deSelect change only the row's look.
     */
    public void setSubMenu(SubMenu subMenu) {
        this.subMenu = subMenu;
    }
}
