/*
 * Lays out the all-episodes screen from top to bottom: a transparent veil the height of the
 * details header, a divider, a CLOSE-mode button, and a tiled placeholder that fills the rest.
 * AllEpisodesActivity later removes placeHolder and adds the episode list in its place.
 */
package fi.mivafen.ui.phone.programdetails;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import fi.mivafen.R;
import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.shared.Divider;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.TransparentVeil;
import fi.mivafen.ui.shared.VerticalLinearLayout;

final class AllEpisodesView extends VerticalLinearLayout {
	final Activity ctx;
	final View placeHolder;
	
	AllEpisodesView(final Activity ctx) {
		super(ctx);
		setId(IdSequence.get());
		this.ctx = ctx;
		
		TransparentVeil veil = new TransparentVeil(ctx);
		// Tapping the veil closes the screen with RESULT_OK.
		veil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ctx.setResult(Activity.RESULT_OK);
				ctx.finish();
			}
		});
		addView(veil, new LLB(ctx, ViewGroup.LayoutParams.FILL_PARENT, ProgramDetailsView.HEADER_HEIGHT));

		addView(new Divider(ctx, Divider.Orientation.HORIZONTAL, ProgramDetailsView.DIVIDER_COLOR));
		// A null program is acceptable because CLOSE mode never reads it.
		addView(new AllEpisodesButtonView(ctx, null, AllEpisodesButtonView.Mode.CLOSE));
		
		// Package-visible so the activity can remove it once the list is ready.
		placeHolder = new View(ctx);
		placeHolder.setBackgroundResource(R.drawable.bg_pattern_tile);
		addView(placeHolder, new LLB(ctx, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Request code used when AllEpisodesButtonView starts the all-episodes activity for a result.
	 */
	static final class Key {
		public static final int REQUEST_CODE = 100;
		
		protected Key() { ; }
	}
}
