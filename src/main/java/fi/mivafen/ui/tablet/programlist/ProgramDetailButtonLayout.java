/*
 * Stacks a play button over a show-all-episodes button for one program. updateProgramData sets the
 * program that both click handlers read when clicked, and it decides which buttons are visible.
 * calculateHeightConsideringButtonsVisibility then turns those visibilities into a height.
 */
package fi.mivafen.ui.tablet.programlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.common.base.Strings;

import fi.mivafen.R;
import fi.mivafen.application.MivafenApplication;
import fi.mivafen.domain.Playable;
import fi.mivafen.domain.Program;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.PlayButtonOnClickListener;
import fi.mivafen.ui.shared.ServiceResource;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.episodes.ShowAllEpisodesView;

import java.util.Date;

public class ProgramDetailButtonLayout extends VerticalLinearLayout {
    /**
     * The click handler casts the view's context to Activity. It looks up the view whose tag
     * equals the ShowAllEpisodesView Class object in the same root view, so such a view must exist
     * in this hierarchy.
     */
    public class AllEpisodesButton extends LinearLayout {
        public AllEpisodesButton(Context c) {
            super(c);

            this.setGravity(Gravity.CENTER);
            this.setBackgroundResource(R.drawable.bg_pattern_black_tile);

            LinearLayout horizontal = new LinearLayout(c);

            Label label = new Label(c)
                    .padding(15, 10, 0, 10)
                    .text(R.string.button_show_all_episodes);
            label.setTextColor(Color.WHITE);
            horizontal.addView(label, Layouts.newLayoutParams(c, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            ImageView imageView = new ImageView(c);
            imageView.setScaleType(ScaleType.FIT_CENTER);
            imageView.setPadding(0, Layouts.dipToPx(c, 2), 0, 0);
            imageView.setImageResource(R.drawable.nayta_kaikki_jaksot_button_arrow);
            horizontal.addView(imageView, Layouts.newLayoutParams(c, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

            this.addView(horizontal, Layouts.newLayoutParams(c, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackAllEpisodesView(v.getContext(), MivafenApplication.getMivafenApp(
                            (Activity) v.getContext()).getCurrentAnalyticsContext(), program);
                    ShowAllEpisodesView showAllEpisodes = (ShowAllEpisodesView) getRootView().findViewWithTag(ShowAllEpisodesView.class);
                    showAllEpisodes.showAllEpisodes(program);
                }
            });
        }
    }

    public ImageButton playButton;
    public final AllEpisodesButton allEpisodesButton;
    /**
     * Holds the play button row. updateProgramData keeps its visibility equal to the play
     * button's, so the whole top section disappears with the button.
     */
    private final RelativeLayout topContainer;

    public ProgramDetailButtonLayout(Context c, final PlayButtonOnClickListener.PlayButtonCallback callback) {
        super(c);

        this.setGravity(Gravity.CENTER_VERTICAL);

        playButton = new ImageButton(c);
        playButton.setId(IdSequence.get());
        playButton.setScaleType(ScaleType.CENTER_INSIDE);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        // getPlayable reads the program field at click time, so each click uses whatever program
        // updateProgramData set last; until then the field is null.
        playButton.setOnClickListener(new PlayButtonOnClickListener(callback) {
            @Override
            protected Playable getPlayable() {
                return program;
            }
        });

        final LinearLayout horizontal = new LinearLayout(c);
        horizontal.addView(playButton, Layouts.newLayoutParams(c, 175, 86));

        this.topContainer = new RelativeLayout(c);
        // A zero height with weight 0.63 here and 0.37 for the episodes button splits the height
        // about 63 to 37. A GONE child takes no share, so the visible one fills the layout.
        this.addView(topContainer, Layouts.newLinearLayoutParams(c, LayoutParams.MATCH_PARENT, 0, 0.63f));
        final RelativeLayout.LayoutParams playButtonLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playButtonLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playButtonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        this.topContainer.addView(horizontal, playButtonLayout);

        this.allEpisodesButton = new AllEpisodesButton(c);
        this.addView(allEpisodesButton, Layouts.newLinearLayoutParams(c, LayoutParams.MATCH_PARENT, 0, 0.37f));

        this.allEpisodesButton.setVisibility(GONE);
    }

    /**
     * Program to play
     */
    private Program program;

    /**
     * The next updateProgramData call resets this visibility from seriesId.
     */
    public void setEpisodesButtonVisibility(int visibility) {
        this.allEpisodesButton.setVisibility(visibility);
    }

    public final void updateProgramData(final Program program) {
        this.program = program;

        this.playButton.setImageResource(ServiceResource.getServiceResource(program.serviceId).playButtonImage);

        // One current time serves both live-feed checks. A live feed airing an hour from now hits
        // the first branch and one that ended an hour ago hits the second. One on air now falls
        // through to the URL check.
        final Date now = new Date();
        boolean showPlayButton = false;

        // Live feed that hasn't started yet -> no button
        if (program.livefeed && program.airtime.after(now)) {
            showPlayButton = false;
        }
        // Live feed that has already ended -> no button
        else if (program.livefeed && program.calculateEndTime().before(now)) {
            showPlayButton = false;
        }
        // Others need a launch url or a web url to show the button
        else if (program.hasLaunchURL() || program.hasWebURL()) {
            // Reached by programs that are not live feeds and by live feeds on air now. With
            // neither URL, the initial false keeps the button hidden.
            showPlayButton = true;
        }

        this.playButton.setVisibility(showPlayButton ? VISIBLE : GONE);
        // Hiding the top container along with the play button gives up its 0.63 share of the
        // height.
        this.topContainer.setVisibility(this.playButton.getVisibility());

        // A null or empty seriesId hides the episodes button, and any other value shows it.
        this.allEpisodesButton.setVisibility(!Strings.isNullOrEmpty(program.seriesId) ? VISIBLE : GONE);
    }

    /**
     * Returns the base height of 130 minus the hidden parts: 50 for the episodes button and 86 for
     * the play button, and 0 with both hidden.
     */
    public final int calculateHeightConsideringButtonsVisibility() {
        int height = 130;

        if (this.allEpisodesButton.getVisibility() == View.GONE) {
            // With only the episodes button hidden the result is 130 - 50 = 80. With only the play
            // button hidden it is 130 - 86 = 44.
            height = height - 50;
        }

        if (this.playButton.getVisibility() == View.GONE) {
            height = height - 86;
        }

        // With both hidden, 130 - 50 - 86 = -6, which the clamp raises to 0.
        return Math.max(0, height);

    }
}
