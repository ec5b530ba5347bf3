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
		// The false flag is passed to SearchView as given; its meaning is defined there.
		final View contentView = new SearchView(SearchActivityWithMenu.this, false);

		return contentView;
	}
}
