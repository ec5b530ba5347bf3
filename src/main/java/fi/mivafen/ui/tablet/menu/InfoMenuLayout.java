/*
 * Builds a collapsible info menu: an image toggle button above a vertical list of rows, each of
 * which opens a page from one server in a dialog. The button flips its own selected state and icon
 * and calls setMenuMode, which runs ExpandAnimation on the list with a height derived from the row
 * count. Rows must be added before the first setMenuMode call, since that height comes from the
 * list's current child count.
 */
package fi.mivafen.ui.tablet.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fi.mivafen.R;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.common.ExpandAnimation;
import fi.mivafen.ui.tablet.common.UrlDialog;

public class InfoMenuLayout extends VerticalLinearLayout {

    private final LinearLayout menuItems;

    public InfoMenuLayout(Context context) {
        super(context);

        ImageButton infoButton = new ImageButton(context);
        infoButton.setImageResource(R.drawable.info_button_icon);
        infoButton.setBackgroundResource(R.drawable.menu_icon_background);
        infoButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        Layouts.LinearLayoutParamsBuilder buttonParams = Layouts.newLinearLayoutParams(context, 60, 40)
                .dipMargins(context, 0, 0, 25, 0);
        buttonParams.gravity = Gravity.RIGHT;
        addView(infoButton, buttonParams);

        menuItems = new VerticalLinearLayout(context);
        // The rows are added in this order, which also fixes their alternating shades, because
        // each row gets the current child count as its index.
        addMenuItem(context.getString(R.string.info_menu_about), pageOnServer("pages/info.html"));
        addMenuItem(context.getString(R.string.info_menu_faq),
                pageOnServer("pages/ukk_android.html"));
        // The feedback page gets the platform and the running app version as query parameters.
        addMenuItem(
                context.getString(R.string.info_menu_palaute),
                pageOnServer("pages/palaute_android.html?platform=AndroidTablet&version="
                        + fi.mivafen.infrastructure.Runtime.getAppVersion(context)));
        addMenuItem(context.getString(R.string.info_menu_info),
                pageOnServer("pages/rekisteriseloste.html"));
        addView(menuItems);

        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                infoButton.setSelected(!infoButton.isSelected());
                if (infoButton.isSelected()) {
                    infoButton.setImageResource(R.drawable.info_button_icon_highlight);
                    // 0 expands the menu
                    setMenuMode(0);
                } else {
                    infoButton.setImageResource(R.drawable.info_button_icon);
                    // 1 collapses the menu
                    setMenuMode(1);
                }
            }
        });

        // The list starts hidden and the button unselected, so the first click selects the button
        // and expands the list.
        menuItems.setVisibility(View.GONE);
        setMenuMode(1);
    }

    /**
     * Joins the path onto a fixed server base; the path may carry its own query string.
     */
    private static String pageOnServer(String infoPath) {
        return "http://www.mediaportal.example/" + infoPath;
    }

    private void setMenuMode(int mode) {
        final int regularItemSize = 34;
        // Uses the same 34 row height that addMenuItem passes, so the four rows here give 4 * 34 =
        // 136; the value is recomputed on each call, so it follows any rows added later.
        int animatedSize = menuItems.getChildCount() * regularItemSize;
        menuItems.startAnimation(new ExpandAnimation(menuItems, 200, mode, animatedSize));
    }

    /**
     * The index is the child count before adding, so the first row gets 0.
     */
    private void addMenuItem(String title, String url) {
        menuItems.addView(new UrlMenuItem(getContext(), menuItems.getChildCount(), title, url),
                Layouts.newLinearLayoutParams(getContext(), 200, 34));
    }

    private static final class UrlMenuItem extends LinearLayout implements View.OnClickListener {

        private final String url;
        private final String title;

        public UrlMenuItem(Context context, int index, String title, String url) {
            super(context);
            this.url = url;
            this.title = title;
            setGravity(Gravity.CENTER_VERTICAL);

            Label titleLabel = new Label(context);
            titleLabel.setText(title);
            titleLabel.setTextColor(Color.WHITE);
            titleLabel.setTypeface(Fonts.fonts(context).light);
            titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            addView(titleLabel,
                    Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).dipMargins(context, 5, 0, 0, 0));
            // Even indexes get the lighter gray and odd ones the darker, so adjacent rows
            // alternate.
            if (index % 2 == 0) {
                setBackgroundColor(Color.parseColor("#9f9f9f"));
            } else {
                setBackgroundColor(Color.parseColor("#8a8a8a"));
            }
            
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Marks the row selected before opening a dialog with the row's title and URL.
            setSelected(true);
            UrlDialog dialog = new UrlDialog(getContext(), title, url);
            dialog.show();
        }
    }
}
