/*
 * Shows a program's heading, description and air time stacked vertically, with 10 dp side margins.
 * When the heading is empty, the description moves to the top. Each child gets an id because the
 * BELOW rules set through RLB.and refer to sibling ids and fail without them.
 */
package fi.mivafen.ui.phone.programdetails;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.google.common.base.Strings;

import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.AirTimeLayout;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;

final class DescriptionView extends RelativeLayout {
	public DescriptionView(Activity ctx, Program p) {
		super(ctx);
		setId(IdSequence.get());
		
		// These params apply when the view is placed in a LinearLayout and leave 80 dp below it.
		setLayoutParams(new LLB(ctx, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).bottomMargin(80));
		final Fonts fonts = Fonts.fonts(ctx);
		
		// A missing or empty subtitle falls back to the title.
		String title = Strings.isNullOrEmpty(p.subtitle) ? p.title : p.subtitle;
		
		Label titleLabel = new Label(ctx);
		titleLabel.setText(title);
		titleLabel.setTextColor(Color.rgb(255, 198, 0));
		titleLabel.setTypeface(fonts.medium);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleLabel.setId(IdSequence.get());
		
		Label descriptionLabel = new Label(ctx);
		descriptionLabel.setText(p.description);
		descriptionLabel.setTextColor(Color.WHITE);
		descriptionLabel.setTypeface(fonts.medium);
		descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		descriptionLabel.setId(IdSequence.get());

		AirTimeLayout airtimeLayout = new AirTimeLayout(ctx, 0).setAirtime(p);
		airtimeLayout.setId(IdSequence.get());

		// An empty heading drops the title label and pins the description to the top instead.
		if (!String.valueOf(title).isEmpty()) {
			addView(titleLabel, new RLB(ctx).top().left().leftMargin(10).rightMargin(10).topMargin(10));
			// The description sits 10 dp below the title.
			addView(descriptionLabel, new RLB(ctx).leftMargin(10).rightMargin(10).and(BELOW, titleLabel).topMargin(10));
		}
		else {
			addView(descriptionLabel, new RLB(ctx).top().left().leftMargin(10).rightMargin(10).topMargin(10));
		}
		
		// Air time always sits 15 dp below the description, whichever branch placed it.
		addView(airtimeLayout, new RLB(ctx).leftMargin(10).rightMargin(10).and(BELOW, descriptionLabel).topMargin(15));
	}
}
