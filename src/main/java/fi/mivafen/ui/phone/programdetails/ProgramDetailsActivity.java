/*
 * Shows the details screen for one program. intentForProgram puts the program, an episodes-button
 * flag and a list title into extras, and onCreate reads them back to build a ProgramDetailsView
 * that is wrapped for network-availability notices. Each onResume stores this screen's intent as
 * the application's returnIntent, and finish clears it. An all-episodes result of RESULT_OK closes
 * this screen as well.
 */
package fi.mivafen.ui.phone.programdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fi.mivafen.R;
import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.Program;
import fi.mivafen.ui.shared.notifications.NetworkAvailabilityNotificationView;

public class ProgramDetailsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Program program = (Program) getIntent().getSerializableExtra("mivafen-extra:program");
        // Defaults to true when the extra is absent, so intents not built by intentForProgram
        // still show the episodes button.
        final boolean allowEpisodesButton = getIntent().getBooleanExtra("mivafen-extra:program-allow-episodes-button", true);
        final String analyticsContext = getIntent().getStringExtra("mivafen-extra:activity-context");
        setContentView(NetworkAvailabilityNotificationView.makeNetworkAvailabilityAware(this, new ProgramDetailsView(this, program, analyticsContext, allowEpisodesButton)));
    }

    @Override
    public void finish() {
        super.finish();
        MivafenApplication.getMivafenApp(this).returnIntent = null;
        // The override must follow finish: no enter animation for the screen below, and slide_down
        // for this one leaving.
        overridePendingTransition(0, R.anim.slide_down);
    }

    /**
     * The extra keys must match the ones onCreate reads; the list title travels as the analytics
     * context.
     */
    public static Intent intentForProgram(Context ctx, Program program, String listTitle, boolean allowEpisodesButton) {
        Intent intent = new Intent(ctx, ProgramDetailsActivity.class);
        intent.putExtra("mivafen-extra:program", program);
        intent.putExtra("mivafen-extra:program-allow-episodes-button", allowEpisodesButton);
        intent.putExtra("mivafen-extra:activity-context", listTitle);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The all-episodes screen's request code with RESULT_OK closes this screen too, so a
        // finished child flow does not land back here.
        if (requestCode == AllEpisodesView.Key.REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so returning from a child screen makes this intent the
        // current one again.
        MivafenApplication.getMivafenApp(this).returnIntent = getIntent();
    }

}
