/*
 * Hosts the side menu: a fixed-width column holding a logo, dividers and main menu rows, and a
 * narrow button that takes the column's place when it is hidden. Tapping the logo hides the column
 * and tapping the button shows it, and isMenuShowing records which state was last requested. Row
 * selection runs here: the previous row is deselected, the new one is selected, and every listener
 * is told in the order it was added.
 */
package fi.mivafen.ui.tablet.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import fi.mivafen.R;
import fi.mivafen.ui.phone.layout.FLB;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MenuLayout extends FrameLayout {
    /**
     * Sizes passed to the Layouts helpers; CELL_HEIGHT is also the row height that MainMenuItem
     * uses for its icon.
     */
    public static int HIDDEN_MENU_WIDTH = 60;
    public static int MENU_WIDTH = 220;
    public static int CELL_HEIGHT = 45;

    private final List<MenuEventListener<MainMenuItem, MenuLayout>> listeners
            = new ArrayList<MenuEventListener<MainMenuItem, MenuLayout>>();
    private final MenuToggleAnimationQueue menuAnimation = new MenuToggleAnimationQueue();
    /**
     * The last row passed to selectMenuItem, or null before the first call.
     */
    private MenuItem currentItem;

    public final VerticalLinearLayout largeMenu;

    private final ImageButton hiddenMenuButton;

    /**
     * Package-private so that MenuItemEventListener can read it; true at start because the column
     * is laid out visible.
     */
    volatile boolean isMenuShowing;

    public MenuLayout(Context context) {
        super(context);

        largeMenu = new VerticalLinearLayout(context);
        addView(largeMenu, Layouts.newLayoutParams(context, MENU_WIDTH, LayoutParams.MATCH_PARENT));

        ImageView menuLogo = new ImageView(context);
        menuLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        menuLogo.setImageResource(R.drawable.menu_logo_horizontal);
        menuLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        largeMenu.addView(menuLogo, Layouts.newLinearLayoutParams(context, MENU_WIDTH, 85));
        largeMenu.addView(createDivider());

        hiddenMenuButton = new ImageButton(context);
        hiddenMenuButton.setBackgroundColor(Color.TRANSPARENT);
        hiddenMenuButton.setImageResource(R.drawable.menu_logo_vertical);
        hiddenMenuButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        hiddenMenuButton.setPadding(0, 0, 0, 0);

        hiddenMenuButton.setLayoutParams(new FLB(context, HIDDEN_MENU_WIDTH, 230).topMargin(20));
        // Shifts the button left by its own width of 60, so it starts out of view while the column
        // is showing.
        hiddenMenuButton.setTranslationX(-hiddenMenuButton.getLayoutParams().width);
        hiddenMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        addView(hiddenMenuButton, hiddenMenuButton.getLayoutParams());

        isMenuShowing = true;
    }

    public final MainMenuItem addMenuItem(MenuResource type, MenuView menuView, boolean createDivider) {
        MainMenuItem item = new MainMenuItem(getContext(), type, this, menuView);
        // A weight of 0 keeps each row at its fixed height in the vertical column.
        largeMenu.addView(item, Layouts.newLinearLayoutParams(getContext(), MENU_WIDTH, CELL_HEIGHT, 0.0f));

        // Returning true consumes every touch on the page, so touches there do not fall through to
        // views beneath it.
        menuView.contentView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // swallow
                return true;
            }
        });

        if (createDivider) {
            largeMenu.addView(createDivider());
        }

        return item;
    }

    public final void addMenuEventListener(MenuEventListener<MainMenuItem, MenuLayout> listener) {
        listeners.add(listener);
    }

    public final void showMenu() {
        isMenuShowing = true;
        // showMenu and hideMenu pass the same two views in swapped order; the flag is set before
        // the toggle runs.
        menuAnimation.invertMenuMode(hiddenMenuButton, largeMenu);
    }

    public final void hideMenu() {
        isMenuShowing = false;
        menuAnimation.invertMenuMode(largeMenu, hiddenMenuButton);
    }

    public final void selectMenuItem(MainMenuItem menuItem) {
        // Selecting the current row again calls deSelect and then select on it and still notifies
        // every listener.
        if (currentItem != null) {
            currentItem.deSelect();
        }
        menuItem.select();

        currentItem = menuItem;

        for (MenuEventListener<MainMenuItem, MenuLayout> listener : listeners) {
            listener.menuItemSelected(menuItem, MenuLayout.this);
        }
    }

    private View createDivider() {
        View view = new View(getContext());
        view.setLayoutParams(Layouts.newLinearLayoutParams(getContext(), LayoutParams.MATCH_PARENT, 1));
        // A line one unit high in dark gray with alpha 0xE6, about 90 percent opaque.
        view.setBackgroundColor(Color.argb(0xE6, 0x45, 0x45, 0x45));
        return view;
    }
}
