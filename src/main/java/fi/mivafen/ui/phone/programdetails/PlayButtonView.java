/*
 * Draws a dark translucent footer that holds the program's play button when the program has a
 * launch or web URL. The service's play image passes taps to PlayButtonOnClickListener, which
 * reports back through two callbacks. A play click is logged to analytics. A missing player is
 * logged as an install impression, and then the given InstallPlayerView slides up. getPlayable
 * supplies the program to play.
 */
package fi.mivafen.ui.phone.programdetails;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Playable;
import fi.mivafen.domain.Program;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.ui.phone.animation.Animations;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.PlayButtonOnClickListener;
import fi.mivafen.ui.shared.ServiceResource;

import java.util.Arrays;
import java.util.List;

final class PlayButtonView extends RelativeLayout {
    private static final int footerBgColor = Color.argb(0xe6, 0x2d, 0x2d, 0x2d);

    /**
     * Analytics contexts that name top-level screens rather than categories; these are passed on
     * unprefixed.
     */
    private static final List<String> nonCategoryContexts = Arrays.asList("Etusivu", "Haku", "Ohjelmaopas", "Kaikki jaksot");
	
	public PlayButtonView(final Activity ctx, final Program p, final InstallPlayerView installPlayerView, final String analyticsContext) {
		super(ctx);
		setId(IdSequence.get());
		setBackgroundColor(footerBgColor);

		// Without either URL the footer stays empty apart from its background.
		if (p.hasLaunchURL() || p.hasWebURL()) {
            // The program's service picks the play button image.
            int resourceId = ServiceResource.getServiceResource(p.serviceId).playButtonImage;

			ImageBuilder play = new ImageBuilder(ctx, resourceId);
			play.setAdjustViewBounds(true);
			play.setScaleType(ImageView.ScaleType.FIT_START);
			
			play.setOnClickListener(new PlayButtonOnClickListener(new PlayButtonOnClickListener.PlayButtonCallback() {
				@Override
				public void playButtonClicked(Playable playable) {
		    		// track play button clicks
                    Log.d(getClass().getSimpleName(), "playButtonClicked: " + playable.getLaunchUrl());
                    // For example, "Haku" stays "Haku", while a category name X becomes
                    // "TV-ohjelmat: X".
                    String context = nonCategoryContexts.contains(analyticsContext) ? analyticsContext : "TV-ohjelmat: " + analyticsContext;
                    Analytics.trackProgramView(ctx, context, analyticsContext, playable);
				}
				
				@Override
				public void playerNotInstalled(Playable playable) {
                    Log.d(getClass().getSimpleName(), "player not installed for: " + playable.getLaunchUrl());
	        		Analytics.trackPlayerInstallImpression(
	        				PlayButtonView.this.getContext(),
	        				playable.getServiceId(),
	        				ServiceResource.getServiceResource(playable.getServiceId()).appStoreUrl
	        		);
	        		// Reveals the hidden install prompt passed in by the caller.
	        		Animations.showWith(AnimationUtils.loadAnimation(ctx, R.anim.slide_up), installPlayerView);
				}
			}) {
				@Override
				protected Playable getPlayable() {
					return p;
				}
			});

			// Fixed 153 by 62 dp image, centred, with 14 dp top and bottom margins.
			addView(play, new RLB(ctx, 153, 62).centerInParent().topMargin(14).bottomMargin(14));
		}
	}
}
