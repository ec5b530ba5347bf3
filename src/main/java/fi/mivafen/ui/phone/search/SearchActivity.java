/*
 * Shows a search screen wrapped so it reacts to network availability, and keeps the app-wide
 * analytics context in step: the search label is pushed on create and popped on finish when the
 * stack is not empty.
 */
package fi.mivafen.ui.phone.search;

import android.app.Activity;
import android.os.Bundle;

import fi.mivafen.R;
import fi.mivafen.application.MivafenApplication;
import fi.mivafen.ui.shared.notifications.NetworkAvailabilityNotificationView;

public class SearchActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(NetworkAvailabilityNotificationView.makeNetworkAvailabilityAware(this, new SearchView(this, true)));
		
		MivafenApplication mivafenApplication = MivafenApplication.getMivafenApp(this);
		mivafenApplication.currentAnalyticsContext.push("Hae");
	}
	
	@Override
	public void finish() {
		MivafenApplication mivafenApplication = MivafenApplication.getMivafenApp(this);
		if (!mivafenApplication.currentAnalyticsContext.isEmpty())
			mivafenApplication.currentAnalyticsContext.pop();
		
		super.finish();
		// Slides the screen down on exit.
		overridePendingTransition(0, R.anim.slide_down);
	}

}
