/*
 * Shows every episode of a program series on a screen opened through intentForProgram. onCreate
 * reads the program from the intent, shows an AllEpisodesView with a placeholder at once and asks
 * the server for the series. When the callback delivers the list, the placeholder is replaced by a
 * ProgramListView titled with the episodes title. finish adds a slide-down exit animation.
 */
package fi.mivafen.ui.phone.programdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import fi.mivafen.R;
import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.Program;
import fi.mivafen.domain.ProgramList;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.ui.phone.layout.LLB;
import fi.mivafen.ui.phone.programlist.ProgramListView;
import fi.mivafen.ui.shared.notifications.NetworkAvailabilityNotificationView;

public class AllEpisodesActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		final Program program = (Program) intent.getSerializableExtra(PROGRAM_SERIES_EXTRA);
		// A missing program extra is a caller error and crashes the activity rather than showing
		// an empty list.
		if (program == null) {
			throw new IllegalArgumentException("AllEpisodesActivity called without a program.");
		}
		
		final AllEpisodesView view = new AllEpisodesView(this);
		// Wraps the content so network availability notifications can appear with it.
		setContentView(NetworkAvailabilityNotificationView.makeNetworkAvailabilityAware(this, view));
		MivafenApplication.getMivafenApp(this).server.getSeries(this, program, new Callback<ProgramList>() {
			@Override
			public void apply(ProgramList list) {
				View programListView = new ProgramListView(view.ctx, list.programs, AllEpisodesActivity.EPISODES_TITLE, false);
				programListView.setBackgroundResource(R.drawable.bg_pattern_tile);
				
				// The placeholder only fills the space until the series arrives; removing it lets
				// the list take its place at the end of the view.
				view.removeView(view.placeHolder);
				view.addView(programListView, new LLB(view.ctx, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
		});
	}
	
	public static Intent intentForProgram(Context context, Program p) {
		Intent intent = new Intent(context, AllEpisodesActivity.class);
		intent.putExtra(PROGRAM_SERIES_EXTRA, p);
		// The episodes title also travels under the activity-context key, alongside the program.
		intent.putExtra("mivafen-extra:activity-context", EPISODES_TITLE);
		return intent;
	}
    private final static String PROGRAM_SERIES_EXTRA = "mivafen-extra:program-series";
    private final static String EPISODES_TITLE = "Kaikki jaksot";
	
	@Override
	public void finish() {
		super.finish();
		// No enter animation (0) and a slide-down exit, matching the slide-up used when
		// AllEpisodesButtonView opens this screen.
		overridePendingTransition(0, R.anim.slide_down);
	}
}
