/*
 * Phone front page in the sliding-menu shell: it wraps the application's program data cache in a
 * front-page adapter and shows it as a ProgramListFrontPage, tracked as "Etusivu".
 */
package fi.mivafen.activity;

import android.view.View;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.ui.phone.programlist.ProgramListFrontPage;
import fi.mivafen.ui.phone.programlist.ProgramListPageDataAdapter;

public class PhoneMainViewActivity extends TrackingSlidingMenuActivity
{
	public PhoneMainViewActivity()
	{
		super("Etusivu");
	}

	@Override
	final View createContentView()
	{
		final ProgramListPageDataAdapter.FrontPage programData =
			new ProgramListPageDataAdapter.FrontPage(MivafenApplication.getMivafenApp(this).programDataCache);
		return new ProgramListFrontPage(this, programData);
	}
}
