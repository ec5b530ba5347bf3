/*
 * Lays out the details screen: a header, a divider under it, a scrollable description area, and
 * play and all-episodes buttons pinned to the bottom. Which buttons appear depends on whether the
 * program has a launch URL and a series id. Children are placed with RLB relative rules that point
 * at sibling views.
 */
package fi.mivafen.ui.phone.programdetails;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.Divider;
import fi.mivafen.ui.shared.IdSequence;

public class ProgramDetailsView extends RelativeLayout {
    /**
     * Public and mutable, so a change affects every details view built afterwards.
     */
    public static int HEADER_HEIGHT = 60;
    /**
     * Gray at alpha 77 of 255, about 30 percent opaque; the other details views reuse it for their
     * dividers.
     */
    final static int DIVIDER_COLOR = Color.argb(77, 127, 127, 127);

	public ProgramDetailsView(final Activity ctx, Program program, String analyticsContext, boolean allowEpisodesButton) {
		super(ctx);
		setId(IdSequence.get());
		setBackgroundResource(R.drawable.bg_pattern_black_tile);
		
		TitleWithCloseView header = new TitleWithCloseView(ctx, program);
		addView(header, new RLB(ctx, MATCH_PARENT, HEADER_HEIGHT).top().left());

		Divider divider = new Divider(ctx, Divider.Orientation.HORIZONTAL, DIVIDER_COLOR);
		addView(divider, new RLB(ctx, divider.getLayoutParams()).and(BELOW, header));

		InstallPlayerView ipv = new InstallPlayerView(ctx, program);
		AllEpisodesButtonView episodesButton = new AllEpisodesButtonView(ctx, program, AllEpisodesButtonView.Mode.OPEN);
		// A height of 0 keeps the episodes button in the layout, so ABOVE rules anchored on it
		// still resolve, but nothing of it is shown.
		int buttonHeight = allowEpisodesButton ? WRAP_CONTENT : 0;
		PlayButtonView streamButton = new PlayButtonView(ctx, program, ipv, analyticsContext);
		ScrollableArea description = new ScrollableArea(ctx, program);
        // Four cases. With both values, the description sits above the episodes button and the
        // play button is stacked above that button. With only a launch URL, the play button is at
        // the bottom. With only a series id, the episodes button is at the bottom. With neither,
        // the play button is at the bottom without an install view.
        if (program.hasLaunchURL() && program.hasSeriesId()) {
        	addView(description, new RLB(ctx).and(BELOW, divider).and(ABOVE, episodesButton));
        	addView(episodesButton, new RLB(ctx, MATCH_PARENT, buttonHeight).bottom());
            addView(streamButton, new RLB(ctx, MATCH_PARENT, WRAP_CONTENT).and(ABOVE, episodesButton));
            // It is added last and fills the parent, so it is drawn over every sibling. The play
            // button holds a reference to it.
            addView(ipv, new RLB(ctx, MATCH_PARENT, MATCH_PARENT).bottom());
        } else if (program.hasLaunchURL() && !program.hasSeriesId()) {
            addView(description, new RLB(ctx).and(BELOW, divider));
            addView(streamButton, new RLB(ctx, MATCH_PARENT, WRAP_CONTENT).bottom());
            addView(ipv, new RLB(ctx, MATCH_PARENT, MATCH_PARENT).bottom());
        } else if (!program.hasLaunchURL() && program.hasSeriesId()) {
            addView(description, new RLB(ctx).and(BELOW, divider).and(ABOVE, episodesButton));
            addView(episodesButton, new RLB(ctx, MATCH_PARENT, buttonHeight).bottom());
        } else {
            addView(description, new RLB(ctx).and(BELOW, divider));
            addView(streamButton, new RLB(ctx, MATCH_PARENT, WRAP_CONTENT).bottom());
        }
	}
	
}
