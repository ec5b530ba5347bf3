/*
 * Builds a hidden prompt asking the user to install the player app that a program's service needs.
 * A yellow panel holding the message and an InstallPlayerButton is pinned to the bottom, and a
 * transparent veil fills the space above it. Tapping the veil slides the whole view down out of
 * sight. The view starts GONE and is revealed by PlayButtonView when the player is missing.
 */
package fi.mivafen.ui.phone.programdetails;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.animation.Animations;
import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.InstallPlayerButton;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.ServiceResource;
import fi.mivafen.ui.shared.TransparentVeil;
import fi.mivafen.ui.shared.VerticalLinearLayout;

final class InstallPlayerView extends RelativeLayout {
    private static final int bgColor = Color.rgb(0xff, 0xc3, 0x33);

	public InstallPlayerView(final Context ctx, final Program p) {
		super(ctx);
		setId(IdSequence.get());
		InstallPlayerButton installButton = new InstallPlayerButton(ctx, p);
		// 20 dp of vertical padding above and below the button content.
		installButton.setPadding(0, Layouts.dipToPx(ctx, 20), 0, Layouts.dipToPx(ctx, 20));
		installButton.setId(IdSequence.get());

        // The program's service id selects the app name shown in the message.
        String toInstall = ServiceResource.getServiceResource(p.serviceId).displayName;
		Label label = new Label(ctx);
		label.setId(IdSequence.get());
		label.setText("Tarvitset " + toInstall + "-applikaation ohjelman katsomiseen. Lataa se maksutta Google Play -kaupasta.");
		label.setGravity(Gravity.CENTER_HORIZONTAL);
		label.setTypeface(Fonts.fonts(ctx).medium);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		label.padding(50, 20, 50, 20);
		
		VerticalLinearLayout container = new VerticalLinearLayout(ctx);
		container.setId(IdSequence.get());
		container.setBackgroundColor(bgColor);
		container.addView(label, new LLB(ctx, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Layouts.LinearLayoutParamsBuilder buttonParams = new LLB(ctx, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		.bottomMargin(20);
		// Centres the button horizontally inside the vertical container.
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		container.addView(installButton, buttonParams);
		
		View veil = new TransparentVeil(ctx);
		veil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides this whole prompt, panel included, with the slide-down animation.
				Animations.hideWith(AnimationUtils.loadAnimation(ctx, R.anim.slide_down), InstallPlayerView.this);
			}
		});

		addView(container, new RLB(ctx, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).bottom());
		// The veil's ABOVE rule uses the container's id set earlier; without it, RLB.and would
		// throw.
		addView(veil, new RLB(ctx, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).top().and(RelativeLayout.ABOVE, container));

		// Stays hidden until Animations.showWith reveals it.
		setVisibility(View.GONE);
	}
}
