/*
 * Stacks one PhoneMenuOptionView per menu option vertically on a tiled background, with dividers
 * between entries and after the last. It keeps the created views, so refreshSelectedStatus can
 * repaint all of them after the selection changes.
 */
package fi.mivafen.ui.phone.menu;

import android.content.Context;

import fi.mivafen.R;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.VerticalLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PhoneMenuView extends VerticalLinearLayout {
    private List<PhoneMenuOptionView> optionViews;

    public PhoneMenuView(Context activity, PhoneMenu menu) {
        super(activity);
        setId(IdSequence.get());
        setBackgroundResource(R.drawable.bg_pattern_black_tile);
        setDividerDrawable(activity.getResources().getDrawable(R.drawable.divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE|SHOW_DIVIDER_END);
        optionViews = new ArrayList<PhoneMenuOptionView>();
        // The inverse map's keys are the options, taken in the map's order.
        for (PhoneMenuOption option : menu.options.inverse().keySet()) {
            // Each entry view gets this view, so its click handler can trigger a full repaint.
            PhoneMenuOptionView optionView = new PhoneMenuOptionView(activity, this, option);
            optionViews.add(optionView);
            addView(optionView);
        }
    }

    public final void refreshSelectedStatus() {
        for (final PhoneMenuOptionView view : optionViews) {
            view.refreshSelectedStatus();
        }
    }
}
