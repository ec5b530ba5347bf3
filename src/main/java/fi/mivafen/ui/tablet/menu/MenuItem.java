/*
 * Base for clickable menu rows: each row registers itself as its own click listener, so subclasses
 * handle clicks in onClick. Subclasses must implement select and deSelect for the highlighted and
 * normal looks. The row keeps its tag and MenuView and asks the MenuView whether the side menu
 * should be expanded.
 */
package fi.mivafen.ui.tablet.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;

public abstract class MenuItem extends LinearLayout implements View.OnClickListener {
    public final String tag;
    public final MenuView menuView;

    public MenuItem(Context context, MenuView menuView, String tag) {
        super(context);
        this.tag = tag;
        this.menuView = menuView;

        setOnClickListener(this);
    }
    
    public final boolean isMenuExpandedByDefault() {
        return menuView.isMenuExpandedByDefault();
    }
    
    /**
     * Adds the label to this row, so it lands after any children added earlier; the size 21 is in
     * scaled pixels, the unit that setTextSize(float) uses.
     */
    protected final Label createTitleLabel(Context context, String title, int backgroundColor) {
        Label titleLabel = new Label(context);
        titleLabel.setTextColor(Color.WHITE);
        titleLabel.setPadding(Layouts.dipToPx(context, 10), 0, 0, 0);
        titleLabel.setText(title);
        titleLabel.setTypeface(Fonts.fonts(context).light);
        titleLabel.setTextSize(21f);
        titleLabel.setGravity(Gravity.CENTER_VERTICAL);
        titleLabel.setBackgroundColor(backgroundColor);
        // Fills the rest of the row.
        addView(titleLabel, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return titleLabel;
    }

    public abstract void deSelect();

    public abstract void select();

    @Override
    public String toString() {
        // For example, a row tagged Search prints as MainMenuItem(Search).
        return getClass().getSimpleName() + "(" + tag + ")";
    }
}
