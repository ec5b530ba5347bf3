/*
 * Builds a dialog for one playable with a close button on top, then a row split between a message,
 * an install button and a browser button on the left and a service-specific image on the right.
 * createDialog adds the finished root to the given parent and also returns it. The browser button
 * opens the playable's web address and then reports the playable to the callback; the close button
 * only dismisses.
 */
package fi.mivafen.ui.tablet.programlist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Playable;
import fi.mivafen.infrastructure.Intents;
import fi.mivafen.ui.shared.ButtonWithRightArrow;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.InstallPlayerButton;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.PlayButtonOnClickListener;
import fi.mivafen.ui.shared.ServiceResource;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.common.BaseDialog;

public final class InstallPlayerDialog extends BaseDialog {

    /**
     * Supplies the service id for the image, is handed to the install button, and gives the
     * browser button both its web address and its callback argument.
     */
    final Playable playable;
    /**
     * Only the browser button calls this, once its intent has been launched. The install button is
     * not given it.
     */
    final PlayButtonOnClickListener.PlayButtonCallback callback;

    public InstallPlayerDialog(final Context c, final Playable playable, final PlayButtonOnClickListener.PlayButtonCallback callback) {
        super(c);
        this.playable = playable;
        this.callback = callback;
    }

    @Override
    protected final View createDialog(ViewGroup parent, final Dialog dialog) {

        // Every view is created with the context of the inherited dialog field, while the close
        // button dismisses the dialog passed in as a parameter.
        final VerticalLinearLayout vertical = new VerticalLinearLayout(this.dialog.getContext());
        vertical.setBackgroundColor(Color.rgb(65, 65, 65));

        // The root is attached to the parent here and also returned at the end, so the returned
        // view already has a parent.
        parent.addView(vertical, Layouts.newLayoutParams(this.dialog.getContext(), 650, 370));

        final Button closeButton = new Button(this.dialog.getContext());
        closeButton.setBackgroundResource(R.drawable.close_icon);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The margins pass through dipToPx, 15 above and 15 to the right. RIGHT gravity pins the
        // close button to the right edge of the vertical layout.
        final LinearLayout.LayoutParams layoutParams = Layouts.newLinearLayoutParams(this.dialog.getContext(), 30, 30);
        layoutParams.setMargins(0, Layouts.dipToPx(this.dialog.getContext(), 15), Layouts.dipToPx(this.dialog.getContext(), 15), 0);
        layoutParams.gravity = Gravity.RIGHT;
        vertical.addView(closeButton, layoutParams);

        final LinearLayout horizontalContainer = new LinearLayout(this.dialog.getContext());

        final VerticalLinearLayout leftContainer = new VerticalLinearLayout(this.dialog.getContext());
        // A zero width with weight 3 here and weight 2 on the right container splits the row 3 to
        // 2. The left side gets three fifths of the width and the right side two fifths.
        horizontalContainer.addView(leftContainer, Layouts.newLinearLayoutParams(this.dialog.getContext(), 0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        vertical.addView(horizontalContainer, Layouts.newLinearLayoutParams(this.dialog.getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final LinearLayout rightContainer = new LinearLayout(this.dialog.getContext());
        rightContainer.setGravity(Gravity.CENTER);
        horizontalContainer.addView(rightContainer, Layouts.newLinearLayoutParams(this.dialog.getContext(), 0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

        final ImageView imageView = new ImageView(this.dialog.getContext());
        // The image depends only on the playable's service id. CENTER shows it at its own size,
        // centred and not scaled.
        imageView.setImageResource(ServiceResource.getPlayFailDialogImage(playable.getServiceId()));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        rightContainer.addView(imageView, Layouts.newLinearLayoutParams(this.dialog.getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final Label drmLabel = new Label(this.dialog.getContext());
        drmLabel.setText("Tarvitset applikaation ohjelman katsomiseen. Lataa se maksutta Google Play -kaupasta.");
        drmLabel.setTextColor(Color.WHITE);
        drmLabel.setTypeface(Fonts.fonts(this.dialog.getContext()).light);
        drmLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        drmLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        drmLabel.setPadding(Layouts.dipToPx(this.dialog.getContext(), 50), Layouts.dipToPx(this.dialog.getContext(), 20), Layouts.dipToPx(
                        this.dialog.getContext(), 20), Layouts.dipToPx(this.dialog.getContext(), 20)
        );
        leftContainer.addView(drmLabel, Layouts.newLayoutParams(this.dialog.getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        final InstallPlayerButton installButton = new InstallPlayerButton(this.dialog.getContext(), playable);
        final LinearLayout.LayoutParams installButtonLayout = Layouts.newLinearLayoutParams(this.dialog.getContext(), 200, 60);
        // The 15 on the left matches the browser button's left margin, so the two buttons line up.
        // The 20 below separates them.
        installButtonLayout.setMargins(Layouts.dipToPx(this.dialog.getContext(), 15), 0, 0, Layouts.dipToPx(this.dialog.getContext(), 20));
        leftContainer.addView(installButton, installButtonLayout);

        final ButtonWithRightArrow openInBrowserButton = new ButtonWithRightArrow(this.dialog.getContext(), this.dialog.getContext().getString(R.string.play_fail_user_browser_version), false);
        final LinearLayout.LayoutParams openInBrowserButtonLayout = Layouts.newLinearLayoutParams(this.dialog.getContext(), 250, 30);
        openInBrowserButtonLayout.setMargins(Layouts.dipToPx(this.dialog.getContext(), 15), 0, 0, 0);
        leftContainer.addView(openInBrowserButton, openInBrowserButtonLayout);

        openInBrowserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web address is launched before the callback runs, so the callback receives
                // the playable only after the intent call returns.
                Intents.launchIntent(v, playable.getWebUrl());
                callback.playButtonClicked(playable);
            }
        });
        return vertical;
    }
}
