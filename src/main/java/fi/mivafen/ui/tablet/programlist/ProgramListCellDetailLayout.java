/*
 * Builds the expandable detail panel shown under a program row, with a header holding the
 * duration, time left and a close icon, then the subtitle and description, an airtime and icon
 * line, and a button bar. The constructor only assembles views; showDetail fills them from the
 * package-private program field, which must be set first because it is read without a null check.
 * The close icon and the play callbacks reach back through the parent cell to its list and to the
 * list's ProgramListParent. When an animation on this view ends, the callback the cell stored in
 * animationCallback is notified.
 */
package fi.mivafen.ui.tablet.programlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fi.mivafen.R;
import fi.mivafen.domain.Playable;
import fi.mivafen.domain.Program;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.ui.shared.AirTimeLayout;
import fi.mivafen.ui.shared.DurationLayout;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IconLayout;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.PlayButtonOnClickListener;
import fi.mivafen.ui.shared.ServiceResource;
import fi.mivafen.ui.shared.TimeLeftLayout;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.common.AnimationFinishedCallback;

public class ProgramListCellDetailLayout extends VerticalLinearLayout {
    /**
     * Must be non-null, with a non-null subtitle, before showDetail runs, since both are
     * dereferenced there.
     */
    Program program;

    /**
     * Assigned by the parent cell just before each expand or collapse animation starts, and read
     * in onAnimationEnd; null means nobody is notified.
     */
    public AnimationFinishedCallback animationCallback;
    private final DurationLayout durationLayout;
    private final TimeLeftLayout timeLeftLayout;
    private final AirTimeLayout airtimeLayout;
    private final IconLayout iconLayout;
    private final Label title;
    private final Label description;
    private final View topDivider;
    final ProgramDetailButtonLayout buttonsLayout;
    private final ProgramListCellLayout parentCell;

    public ProgramListCellDetailLayout(final Context context, ProgramListCellLayout parentCell) {
        super(context);

        // Starts hidden, and the parent cell treats VISIBLE as "open", so a new panel counts as
        // closed.
        setVisibility(GONE);
        setBackgroundColor(Color.rgb(65, 65, 65));

        this.parentCell = parentCell;

        durationLayout = new DurationLayout(context);

        topDivider = new ImageView(context);

        topDivider.setBackgroundColor(Color.rgb(103, 103, 103));
        // A thin vertical separator between the duration and time-left views, pushed down by a 10
        // dip top margin.
        LinearLayout.LayoutParams layoutParams = Layouts.newLinearLayoutParams(context, 1, 30, 0);
        layoutParams.topMargin = Layouts.dipToPx(context, 10);

        topDivider.setLayoutParams(layoutParams);
        Layouts.setDipPadding(topDivider, 10, 10, 10, 0);


        // The header row runs left to right: duration, separator, time left, with 5 dip of left
        // padding.
        LinearLayout headerContentLayout = new LinearLayout(context);
        headerContentLayout.addView(durationLayout, Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0));

        headerContentLayout.addView(topDivider);
        timeLeftLayout = new TimeLeftLayout(context);

        headerContentLayout.addView(timeLeftLayout, Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0));

        Layouts.setDipPadding(headerContentLayout, 5, 0, 0, 0);

        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.addView(headerContentLayout, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0));

        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.close_icon);
        closeButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // No follow-up callback, and the scroll position is not restored.
                    ProgramListCellDetailLayout.this.parentCell.parentList.dismissSelection(null, false);
                }
                // Returning true for every action, ACTION_DOWN included, keeps the icon receiving
                // the gesture so that the ACTION_UP handled above reaches it.
                return true;
            }

        });
        // A 30 by 30 dip icon pinned to the header's top right corner with 10 dip margins, drawn
        // over the header row.
        RelativeLayout.LayoutParams closeIconLayoutParams = new RelativeLayout.LayoutParams(Layouts.dipToPx(context, 30), Layouts.dipToPx(context, 30));
        closeIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeIconLayoutParams.rightMargin = Layouts.dipToPx(context, 10);
        closeIconLayoutParams.topMargin = Layouts.dipToPx(context, 10);
        headerLayout.addView(closeButton, closeIconLayoutParams);

        airtimeLayout = new AirTimeLayout(context);
        iconLayout = new IconLayout(context);

        LinearLayout bottomLineLayout = new LinearLayout(context);
        bottomLineLayout.setGravity(Gravity.BOTTOM);

        bottomLineLayout.addView(airtimeLayout, Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        bottomLineLayout.addView(iconLayout, Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        title = new Label(context);
        title.setTextColor(Label.TV_ORANGE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.padding(15, 5, 15, 5);
        title.setTypeface(Fonts.fonts(context).medium);

        // The description is truncated and later given weight 1, so it takes whatever height the
        // title and bottom line leave.
        description = new Label(context).truncate();
        description.setTextColor(Color.rgb(247, 247, 247));
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        description.padding(15, 5, 15, 5).tightSpacing();
        description.setTypeface(Fonts.fonts(context).regular);

        LinearLayout contentLayout = new VerticalLinearLayout(context);

        contentLayout.addView(title);
        contentLayout.addView(description, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        contentLayout.addView(bottomLineLayout, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, 30, 0).dipMargins(context, 0, 0, 0, 10));

        // A play tap logs a program view with the list parent's two tracking strings. A missing
        // player opens the install dialog with this same callback, then logs an install impression
        // with the service's app store URL.
        buttonsLayout = new ProgramDetailButtonLayout(context, new PlayButtonOnClickListener.PlayButtonCallback() {
            @Override
            public void playButtonClicked(Playable program) {
                ProgramListParent programListParent = ProgramListCellDetailLayout.this.parentCell.parentList.parentListLayout;
                Analytics.trackProgramView(context, programListParent.getTrackingString(), programListParent.getVideoClickTrackingString(), program);
            }

            @Override
            public void playerNotInstalled(Playable playable) {
                new InstallPlayerDialog(context, playable, this).show();
                Analytics.trackPlayerInstallImpression(ProgramListCellDetailLayout.this.getContext(), playable.getServiceId(), ServiceResource.getServiceResource(playable.getServiceId()).appStoreUrl);
            }
        });

        buttonsLayout.setLayoutParams(Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
        buttonsLayout.setGravity(Gravity.BOTTOM);

        // Vertical order: a 50 dip header, a divider, the content (weight 1, filling the rest of
        // the 350 dip panel the cell allots), a divider, then the buttons.
        addView(headerLayout, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, 50, 0));
        addView(divider(context));
        addView(contentLayout, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        addView(divider(context));
        addView(buttonsLayout);
    }

    /**
     * Creates a new full-width, 1-high rule on each call, because one view instance can have only
     * a single parent.
     */
    private static View divider(Context context) {
        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(Color.rgb(103, 103, 103));
        divider.setLayoutParams(Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, 1, 0));
        return divider;
    }

    public final void showDetail(boolean smallScreen, boolean showEpisodeButton) {
        title.setText(program.subtitle);
        // Example: a subtitle of "" or a small screen hides the title; otherwise it is shown.
        title.setVisibility(!program.subtitle.equals("") && !smallScreen ? VISIBLE : GONE);

        durationLayout.setDurationLabel(program.duration);
        timeLeftLayout.setTimeLeft(program.endDate);

        description.setText(program.description);

        airtimeLayout.setAirtime(program);


        // Must come after setDurationLabel and setTimeLeft, because it reads the visibility they
        // leave behind. The separator shows only when both neighbours are visible.
        topDivider.setVisibility(durationLayout.getVisibility() == VISIBLE && timeLeftLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);

        iconLayout.setIcons(program);

        // The episodes button appears only when the caller allows it and the program has a series
        // id.
        buttonsLayout.setEpisodesButtonVisibility(showEpisodeButton && program.hasSeriesId() ? LinearLayout.VISIBLE : LinearLayout.GONE);
        // The height depends on which buttons are visible, so it is computed after the visibility
        // change above and converted from dip to pixels.
        buttonsLayout.getLayoutParams().height = Layouts.dipToPx(buttonsLayout.getContext(), buttonsLayout.calculateHeightConsideringButtonsVisibility());
    }

    /**
     * Android calls this when an animation on this view finishes, such as the ExpandAnimation the
     * parent cell starts; the call is forwarded to the stored callback, if any.
     */
    @Override
    public void onAnimationEnd() {
        if (animationCallback != null) {
            animationCallback.animationEnd();
        }
    }


}
