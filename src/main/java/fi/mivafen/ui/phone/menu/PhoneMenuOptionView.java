/*
 * Draws one menu entry as an image above a label and reacts to taps. A tap marks the option
 * selected and asks the whole menu view to repaint every entry. It then slides the menu back to
 * the content and starts the activity class the parent menu maps this option to, with no
 * transition animation.
 */
package fi.mivafen.ui.phone.menu;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.VerticalLinearLayout;

final class PhoneMenuOptionView extends VerticalLinearLayout {
    private final PhoneMenuOption option;
    private final ImageView image;
    private final Label label;

    public PhoneMenuOptionView(final Context activity, final PhoneMenuView menu, final PhoneMenuOption option) {
        super(activity);
        setId(IdSequence.get());
        this.option = option;
        image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        label = new Label(activity);
        label.setText(option.label);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        // Initial colour and icon come from the option's selected flag at construction time.
        refreshSelectedStatus();
        addView(image, new LLB(activity, ViewGroup.LayoutParams.FILL_PARENT, 50));
        addView(label, new LLB(activity, ViewGroup.LayoutParams.FILL_PARENT, 30));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select() must run before the menu refresh, so the repaint sees the new flags.
                option.select();
                menu.refreshSelectedStatus();
                PhoneMenu parent = option.parent;
                parent.activity.getSlidingMenu().showContent(true);
                // The inverse map turns this option back into its activity class.
                parent.activity.startActivity(new Intent(parent.activity, parent.options.inverse().get(option)));
                // Passing 0 for both suppresses the enter and exit animations.
                parent.activity.overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * A selected entry shows orange text and its selected icon; the others show off-white text and
     * their normal icon.
     */
    public final void refreshSelectedStatus() {
        label.setTextColor(option.selected ? Label.TV_ORANGE : Label.TV_DIRTY_WHITE);
        image.setImageResource(option.selected ? option.selectedImageResource : option.imageResource);
    }
}
