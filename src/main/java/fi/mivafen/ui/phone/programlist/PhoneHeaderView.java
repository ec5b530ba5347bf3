/*
 * Top bar for phone list screens: a menu button that toggles the sliding menu, a logo or a text
 * heading, and a search icon that opens SearchActivity. Each button first tells the optional
 * interaction listener about the tap and then does its own action.
 */
package fi.mivafen.ui.phone.programlist;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import fi.mivafen.R;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.phone.search.SearchActivity;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.Label;

public class PhoneHeaderView extends RelativeLayout {
    /**
     * Kept as an Activity because the search button starts an activity for a result and overrides
     * its transition.
     */
    private final Activity ctx;
    private OnClickListener interactionListener;

    public PhoneHeaderView(final Activity ctx, String heading) {
        super(ctx);
        this.ctx = ctx;
        setId(IdSequence.get());
        ImageBuilder menuButton = new ImageBuilder(ctx, R.drawable.menu_button, ImageView.ScaleType.FIT_CENTER).padding(
             10, 15,
             15, 15
        );

        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interactionListener != null) {
                    interactionListener.onClick(view);
                }
                ((SlidingActivity) ctx).toggle();
            }
        });
        addView(menuButton, new RLB(ctx, 46, WRAP_CONTENT).leftCenter(5));

        // A null heading shows the logo; any other value is shown as text, placed to the right of
        // the menu button.
        if (heading == null) {
            ImageBuilder logo = new ImageBuilder(ctx, R.drawable.mivafen_logo, ImageView.ScaleType.FIT_CENTER);
            addView(logo, new RLB(ctx, 100, WRAP_CONTENT).centerVertical().and(RIGHT_OF, menuButton));
        } else {
            Label headingView = new Label(ctx);
            headingView.setText(heading);
            headingView.font(Fonts.fonts(ctx).regular, 25);
            headingView.setTextColor(Label.LIGHT_TEXT_COLOR);
            addView(headingView, new RLB(ctx, WRAP_CONTENT, WRAP_CONTENT).centerVertical().and(RIGHT_OF, menuButton));
        }

        ImageBuilder search = new ImageBuilder(ctx, R.drawable.search_icon_small, ImageView.ScaleType.FIT_END).padding(
             15, 15,
             10, 15);

        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onClick(v);
                }
                Intent intent = new Intent(ctx, SearchActivity.class);
                ctx.startActivityForResult(intent, 0);
                // Must come right after the start call so the search screen slides up over this
                // one.
                ctx.overridePendingTransition(R.anim.slide_up, 0);
            }
        });
        addView(search, new RLB(ctx, WRAP_CONTENT, MATCH_PARENT).right().centerVertical());
    }

    /**
     * Holds one listener; a new call replaces the old one, and null stops the notifications.
     */
    public void setOnUserInteractionListener(OnClickListener listener) {
        interactionListener = listener;
    }

}
