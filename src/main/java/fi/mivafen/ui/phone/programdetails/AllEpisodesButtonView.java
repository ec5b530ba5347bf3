/*
 * Draws a tappable bar with a centred bold label and a small arrow to its right, and acts on taps
 * according to its mode. In OPEN mode a tap records an analytics event and opens
 * AllEpisodesActivity for the program, sliding it up. In CLOSE mode it behaves like the back
 * button. Only OPEN mode reads the program, so CLOSE callers can pass null.
 */
package fi.mivafen.ui.phone.programdetails;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.Program;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.Label;

final class AllEpisodesButtonView extends RelativeLayout {
	
	public AllEpisodesButtonView(final Activity ctx, final Program p, final int mode) {
		super(ctx);
		setId(IdSequence.get());
		setBackgroundResource(R.drawable.bg_pattern_black_tile);
		
		Label label = new Label(ctx);
		label.setText("KAIKKI JAKSOT");
		label.setTypeface(Fonts.fonts(ctx).bold);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		label.padding(0, 10, 0, 10);

		RelativeLayout.LayoutParams layout = new RLB(ctx).centerInParent();
		addView(label, layout);

        // OPEN shows an up arrow; any other mode shows a down arrow.
        int resId = mode == Mode.OPEN ? R.drawable.all_episodes_arrow_up : R.drawable.all_episodes_arrow_down;
		ImageBuilder arrow = new ImageBuilder(ctx, resId);
		arrow.setAdjustViewBounds(true);
		arrow.setScaleType(ImageView.ScaleType.FIT_START);
		// RIGHT_OF anchors on the label's view id; RLB.and throws if the label has none.
		addView(arrow,
		new RLB(ctx, 14, 14).centerVertical().and(RelativeLayout.RIGHT_OF, label).leftMargin(5));
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mode == Mode.OPEN) {
					Analytics.trackAllEpisodesView(ctx, MivafenApplication.getMivafenApp(ctx).getCurrentAnalyticsContext(), p);
					// The request code from AllEpisodesView.Key lets the caller match the result
					// set when the episodes screen closes.
					ctx.startActivityForResult(AllEpisodesActivity.intentForProgram(ctx, p), AllEpisodesView.Key.REQUEST_CODE);
					ctx.overridePendingTransition(R.anim.slide_up, 0);
				}
				else {
					// Any mode other than OPEN, in practice CLOSE, acts as back.
					ctx.onBackPressed();
				}
			}
		});
	}
	
	/**
	 * Modes are plain int constants and are compared with ==.
	 */
	protected static final class Mode {
		public static final int OPEN = 1;
		public static final int CLOSE = 2;
	
		protected Mode() { ; }
	}
}
