/*
 * Builds a full-screen splash layout: a logo sits above a tagline that is centred in the screen,
 * an indeterminate spinner sits below the tagline, and a strip of logos is pinned to the bottom
 * edge. Each child is placed with RelativeLayout rules that point at sibling views, so the layout
 * relies on those siblings having ids. The screen and the spinner take fresh ids from IdSequence
 * here.
 */
package fi.mivafen.ui.phone;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.Label;

public class PhoneSplashScreen extends RelativeLayout {
  public PhoneSplashScreen(Context ctx) {
    super(ctx);
    setId(IdSequence.get());
    setBackgroundResource(R.drawable.bg_pattern_black_tile);

    ImageBuilder logoView = new ImageBuilder(ctx,
        R.drawable.logo_splash, ImageView.ScaleType.CENTER_INSIDE);
    Label tagline = new Label(ctx);
    tagline.setText("Oikotie kiinnostavimpiin ohjelmiin.");
    tagline.setTextColor(Label.ULTRA_LIGHT_TEXT_COLOR);
    tagline.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

    ProgressBar progress = new ProgressBar(ctx);
    progress.setId(IdSequence.get());
    progress.setIndeterminate(true);

    ImageBuilder logosView = new ImageBuilder(ctx,
        R.drawable.phone_splash_logos, ImageView.ScaleType.CENTER_INSIDE);
    
    RLB lp = new RLB(ctx);
    lp.addRule(CENTER_HORIZONTAL);
    // This rule points at the tagline before the tagline is added, which works because
    // RelativeLayout resolves sibling rules when it measures, not when views are added.
    this.addView(logoView, lp
        .and(ABOVE, tagline)
        .margins(40 , 40, 0));

    lp = new RLB(ctx);
    lp.addRule(CENTER_IN_PARENT);
    this.addView(tagline, lp
        .topMargin(5));

    lp = new RLB(ctx);
    lp.addRule(CENTER_HORIZONTAL);
    // The spinner is held between two siblings, the tagline above it and the bottom logos below
    // it, so it sits in the space left between them.
    this.addView(progress, lp
        .and(BELOW, tagline)
        .and(ABOVE, logosView));

    lp = new RLB(ctx);
    lp.addRule(CENTER_HORIZONTAL);
    lp.addRule(ALIGN_PARENT_BOTTOM);
    this.addView(logosView, lp.margins(20, 20, 20));
  }
}
