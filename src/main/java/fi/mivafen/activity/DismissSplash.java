/*
 * Success callback for the splash screen's data load. It takes the loaded ProgramData, hands its
 * app store URLs to ServiceResource, and replaces the splash activity with the tablet or phone
 * main view.
 */
package fi.mivafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.ProgramData;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.ui.shared.ServiceResource;

class DismissSplash implements Callback
{
	private static final String TAG = DismissSplash.class.getSimpleName();

	private final Activity activity;

	DismissSplash(final Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void apply(final Object arg)
	{
		Log.d(TAG, "Splash screen going away.");

		// The argument must be a ProgramData; anything else fails this cast with a
		// ClassCastException.
		final ProgramData programData = (ProgramData) arg;

		ServiceResource.setAppStoreUrls(programData.appStoreUrls);

		if (fi.mivafen.infrastructure.Runtime.isTablet())
		{
			final Intent tabletMainIntent = new Intent(this.activity, TabletMainViewActivity.class);
			// Only the tablet main view is stored as ComebackActivity's return target.
			MivafenApplication.getMivafenApp(activity).returnIntent = tabletMainIntent;
			this.activity.startActivity(tabletMainIntent);
		}
		else
		{
			this.activity.startActivity(new Intent(this.activity, PhoneMainViewActivity.class));
		}

		this.activity.finish();

		// Zero for both animations right after finish makes the switch happen without a
		// transition.
		this.activity.overridePendingTransition(0, 0);
	}
}
