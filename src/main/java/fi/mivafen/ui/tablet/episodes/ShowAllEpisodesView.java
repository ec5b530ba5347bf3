/*
 * Shows every episode of one program in a panel that slides vertically in and out of view.
 * showAllEpisodes with a program stores it in the shared program field, puts its title in the
 * header, slides the view to translationY 0 and asks the server for the series. With null it
 * slides the view up by the display height instead. The animation listener and the server callback
 * both read the program field: the listener clears content after a hide, and the callback drops
 * replies for any program but the current one.
 */
package fi.mivafen.ui.tablet.episodes;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Program;
import fi.mivafen.domain.ProgramList;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.infrastructure.Server;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.tablet.common.AbstractMultiProgramListView;
import fi.mivafen.ui.tablet.common.AnimatorListener;
import fi.mivafen.ui.tablet.menu.MenuLayout;
import fi.mivafen.ui.tablet.programlist.ProgramListParent;

public class ShowAllEpisodesView extends AbstractMultiProgramListView implements ProgramListParent {
    /**
     * The program now shown, or null while the panel is hidden or hiding; showAllEpisodes sets it
     * first so later listener and callback checks see the new value.
     */
    private Program program;
    private Label programTitleLabel;
    private final Server server;

    public ShowAllEpisodesView(Context c, Server server) {
        super(c, false);
        this.server = server;
        // The left padding adds MenuLayout.MENU_WIDTH to the usual 10 dip, so a menu of that width
        // can sit over the left edge without covering the list.
        Layouts.setDipPadding(this, 10 + MenuLayout.MENU_WIDTH, 10, 10, 0);

        setTag(ShowAllEpisodesView.class);

        // One listener gets the end of both slides, so the null check on program tells a finished
        // hide from a finished show.
        animate().setListener(new AnimatorListener() {
            @Override public void onAnimationEnd(Animator animation) {
                // Content is dropped only once the view has slid out of sight
                if (program == null)
                    clearContent();
            }
        });

        // The panel starts hidden above the screen; with null no server request is made.
        showAllEpisodes(null);
    }

    @Override protected View createHeaderRow(Context c) {
        LinearLayout headerRow = new LinearLayout(c);

        Label backButton = new Label(c).padding(10, 0, 10, 0);
        backButton.setTextColor(Color.WHITE);
        backButton.setText(c.getString(R.string.button_back));
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        backButton.setGravity(Gravity.CENTER);
        backButton.setBackgroundResource(R.drawable.bg_pattern_black_tile);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back passes null, which hides the panel and makes any reply still on its
                // way be ignored.
                showAllEpisodes(null);
            }
        });
        // Fixed 120 by 60 size with zero weight, while the title layout below takes weight 1 and
        // fills the rest of the row.
        headerRow.addView(backButton, Layouts.newLinearLayoutParams(c, 120, 60, 0).dipMargins(c, 0, 0, 20, 0));

        Label prefixText = new Label(c).padding(0, 0, 0, 0);
        prefixText.setTextColor(Color.BLACK);
        prefixText.setTypeface(Fonts.fonts(c).medium);
        prefixText.setText(c.getString(R.string.all_episodes_prefix));
        prefixText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        // Kept in a field so showAllEpisodes can set the title; it starts empty.
        programTitleLabel = new Label(c).padding(10, 0, 0, 0);
        programTitleLabel.setTextColor(Color.BLACK);
        programTitleLabel.setTypeface(Fonts.fonts(c).regular);
        programTitleLabel.setText("");
        programTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

        LinearLayout titleLayout = new LinearLayout(c);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.addView(prefixText);
        titleLayout.addView(programTitleLabel.singleLine());

        headerRow.addView(titleLayout, Layouts.newLinearLayoutParams(c, LinearLayout.LayoutParams.MATCH_PARENT, 60, 1));

        return headerRow;
    }

    public void showAllEpisodes(final Program program) {
        this.program = program;
        if (program != null) {
            // Called with null while the request is pending, and again with the received list once
            // the reply arrives.
            toggleResultViewsVisibility(null);
            programTitleLabel.setText(program.title);
            animate().translationY(0);

            server.getSeries(
                    getContext(), program, new Callback<ProgramList>() {
                // A late reply for a program that is no longer shown is dropped.
                public void apply(ProgramList list) {
                    // Compared by reference, so only the same Program object counts; backing out
                    // or opening another program makes this false.
                    if (ShowAllEpisodesView.this.program == program) {
                        toggleResultViewsVisibility(list);
                        updateContent(list);
                    }
                }
            }
            );
        } else {
            // A negative offset of the full display height moves the panel wholly above the
            // screen; content is cleared only when this slide ends.
            animate().translationY(- Layouts.displayHeightInPx(getContext()));
        }
    }

    public String getTrackingString() {
        return "Kaikki jaksot";
    }

    @Override public String getVideoClickTrackingString() {
        return "Kaikki jaksot";
    }
}
