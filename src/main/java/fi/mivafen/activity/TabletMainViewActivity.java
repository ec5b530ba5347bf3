/*
 * Tablet main screen: it builds a TabletUI around the application's shared Server, wraps it for
 * network availability notices, and gets analytics start and stop tracking from TrackingActivity.
 */
package fi.mivafen.activity;

import android.os.Bundle;

import fi.mivafen.application.MivafenApplication;
import fi.mivafen.ui.shared.notifications.NetworkAvailabilityNotificationView;
import fi.mivafen.ui.tablet.TabletUI;

public class TabletMainViewActivity extends TrackingActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(
            NetworkAvailabilityNotificationView.makeNetworkAvailabilityAware(this,
                new TabletUI(this, MivafenApplication.getMivafenApp(this).server)));
	}
}
