/*
 * A centred, light-coloured message label in a light font at size 25 with horizontal padding of
 * 30, showing the given string resource.
 */
package fi.mivafen.ui.phone.search;

import android.content.Context;
import android.view.Gravity;

import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;

final class SearchViewFeedbackLabel extends Label {

	public SearchViewFeedbackLabel(Context context, int labelText) {
		super(context);
		setId(IdSequence.get());

		text(labelText);
		setTextColor(LIGHT_TEXT_COLOR);
		font(Fonts.fonts(context).light, 25);
		setGravity(Gravity.CENTER_HORIZONTAL);
		padding(30, 0, 30, 0);
	}

}
