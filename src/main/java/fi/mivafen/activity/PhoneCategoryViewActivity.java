/*
 * Phone category screen in the sliding-menu shell, built from the application's program data cache
 * and tracked as "TV-ohjelmat".
 */
package fi.mivafen.activity;

import android.view.View;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.ui.phone.programlist.ProgramListCategoryPage;
import fi.mivafen.ui.phone.programlist.ProgramListPageDataAdapter;

public class PhoneCategoryViewActivity extends TrackingSlidingMenuActivity
{
	public PhoneCategoryViewActivity()
	{
		super("TV-ohjelmat");
	}

	@Override
	final View createContentView()
	{
		// Runs only once the base class has confirmed that the cache has data.
		final ProgramListPageDataAdapter.CategoryPage programData =
			new ProgramListPageDataAdapter.CategoryPage(MivafenApplication.getMivafenApp(this).programDataCache);
		return new ProgramListCategoryPage(this, programData);
	}
}
