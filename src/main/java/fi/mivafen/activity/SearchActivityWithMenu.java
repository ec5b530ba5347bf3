package fi.mivafen.activity;

import android.view.View;

import fi.mivafen.ui.phone.search.SearchView;

/**
 * Phone search screen with the sliding menu.
 */
public class SearchActivityWithMenu extends TrackingSlidingMenuActivity
{
	public SearchActivityWithMenu()
	{
		super("Hae");
	}

	@Override
	final View createContentView()
	{
		// A full screen of its own, not a pop-up on top of other content.
		return new SearchView(this, false);
	}
}
