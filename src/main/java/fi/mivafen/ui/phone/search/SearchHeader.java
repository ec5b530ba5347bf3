/*
 * A header bar with a menu button, a title and, in pop-up mode, a close button. In pop-up mode the
 * menu button finishes the activity with RESULT_CANCELED and a shouldOpenMenu extra so the caller
 * can open the menu, and a tap anywhere on the header acts as Back. Otherwise the menu button
 * toggles the sliding menu.
 */
package fi.mivafen.ui.phone.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import fi.mivafen.R;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.Label;

final class SearchHeader extends RelativeLayout {
    SearchHeader(final Activity ctx, final boolean isPopUpOnTopOfContentView) {
        super(ctx);
        setId(IdSequence.get());

        final ImageBuilder menu = new ImageBuilder(ctx, R.drawable.menu_button, ImageView.ScaleType.FIT_CENTER).padding(10, 7, 15, 9);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside pop-up mode the activity must be a SlidingActivity, or the cast below
                // fails.
                if (isPopUpOnTopOfContentView) {
                    ctx.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("shouldOpenMenu", true));
                    ctx.finish();
                } else {
                    ((SlidingActivity) ctx).toggle();
                }
            }
        });

        final Label title = new Label(ctx).text(R.string.search_view_heading).font(Fonts.fonts(ctx).regular, 25);
        title.setTextColor(Label.LIGHT_TEXT_COLOR);

        final ImageBuilder closeButton = new ImageBuilder(ctx, R.drawable.close_icon);

        addView(menu, new RLB(ctx, 46, LayoutParams.WRAP_CONTENT).left().centerVertical().leftMargin(5));
        // The title sits between the menu button and the close button.
        addView(title, new RLB(ctx).centerVertical().and(RIGHT_OF, menu).and(LEFT_OF, closeButton));
        if(isPopUpOnTopOfContentView) {
            addView(closeButton, new RLB(ctx, 20, 20).rightCenter(15));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.onBackPressed();
                }
            });
        }
    }
}
