/*
 * A vertical splash layout over a tiled black background, centered horizontally: a splash image,
 * then an indeterminate progress spinner, then a logo image.
 */
package fi.mivafen.ui.tablet;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import fi.mivafen.R;
import fi.mivafen.ui.shared.ImageBuilder;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;

public class TabletSplashScreen extends VerticalLinearLayout {

	public TabletSplashScreen(Context context) {
		super(context);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundResource(R.drawable.bg_pattern_black_tile);
		
		// Weight 1 gives the splash image all the leftover height. The spinner and logos have
		// weight 0 and keep their own size, so they stay at the bottom.
		addView(
				new ImageBuilder(context, R.drawable.splash),
				Layouts.newLinearLayoutParams(context, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						1));
		
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		addView(
				progressBar,
				Layouts.newLinearLayoutParams(context, 50, 50, 0));

		addView(
				new ImageBuilder(context, R.drawable.splash_logos),
				Layouts.newLinearLayoutParams(context, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						0));
	}

}
