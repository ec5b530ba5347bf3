/*
 * Builds the fixed-size detail card shown inside the expansion panel, entirely from the EpgProgram
 * passed to the constructor; there is no update method, so each program gets a new instance. The
 * left column stacks the program image over the play button area, and the right column stacks a
 * duration and close bar, a divider, title, optional subtitle and description texts, and a bottom
 * bar with air time and service icon. Play and install events are reported to Analytics, and
 * closing is left to the listener the caller passes in.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import fi.mivafen.R;
import fi.mivafen.domain.EpgProgram;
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
import fi.mivafen.ui.shared.SilentImageLoadingListener;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.programlist.InstallPlayerDialog;
import fi.mivafen.ui.tablet.programlist.ProgramDetailButtonLayout;

public class EpgProgramDetailsView extends LinearLayout {

    /**
     * Image height is shared with the overlay arithmetic below, so the image plus the button area
     * always add up to the 375 card height.
     */
    private static final int PROGRAM_IMAGE_HEIGHT = 180;
    private static final int backgroundColor = Color.parseColor("#292929");
    private static final int dividerColor = Color.rgb(103, 103, 103);

    /**
     * Makes a 1-wide, full-height grey line that separates columns inside this horizontal layout.
     */
    private static View verticalDivider(Context context) {
        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(dividerColor);
        divider.setLayoutParams(Layouts.newLinearLayoutParams(context, 1, LayoutParams.MATCH_PARENT, 0));
        return divider;
    }

    public EpgProgramDetailsView(final Context context, final EpgProgram epgProgram, OnClickListener onCloseListener) {
        super(context);
        setBackgroundColor(backgroundColor);
        // These params hold only until a parent adds the view with its own;
        // EpgProgramDetailPopupLayout adds it 640 wide with MATCH_PARENT height.
        setLayoutParams(Layouts.newLinearLayoutParams(context, 640, 375));

        VerticalLinearLayout leftLayout = new VerticalLinearLayout(context);
        {
            ImageView programImage = new ImageView(context);
            programImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image loads asynchronously with per-service display options, and the silent
            // listener means a failed load just leaves the view empty.
            ImageLoader.getInstance().displayImage(
                    epgProgram.program.imageURL, programImage, ServiceResource.getDisplayImageOptions(epgProgram.program.serviceId),
                    new SilentImageLoadingListener()
            );
            leftLayout.addView(programImage,
                    Layouts.newLinearLayoutParams(context, 320, PROGRAM_IMAGE_HEIGHT)
            );


            final Program program = epgProgram.program;
            // The callback reports a play click to Analytics, and when no player is installed it
            // opens the install dialog and records that impression.
            ProgramDetailButtonLayout playButtonLayout = new ProgramDetailButtonLayout(context, new PlayButtonOnClickListener.PlayButtonCallback() {
                @Override
                public final void playButtonClicked(Playable playable) {
                    Analytics.trackProgramView(context, "Ohjelmaopas", "Ohjelmaopas", playable);
                }

                @Override
                public final void playerNotInstalled(Playable playable) {
                    // The dialog receives this same callback object as its third argument.
                    new InstallPlayerDialog(context, playable, this).show();
                    Analytics.trackPlayerInstallImpression(EpgProgramDetailsView.this.getContext(), playable.getServiceId(), ServiceResource.getServiceResource(playable.getServiceId()).appStoreUrl);
                }
            });
            playButtonLayout.setLayoutParams(Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
            playButtonLayout.setGravity(Gravity.BOTTOM);
            // Program data goes in before the height is measured below, because the height depends
            // on which buttons are visible.
            playButtonLayout.updateProgramData(program);
            LinearLayout buttonOverlayLayout = new LinearLayout(context);
            buttonOverlayLayout.setOrientation(LinearLayout.VERTICAL);
            {
                View top = new View(context);
                // An empty spacer fills the space between the image and the buttons so the buttons
                // sit at the bottom of the column; for example a button height of 60 leaves a
                // spacer of 375 - 180 - 60 = 135.
                int buttonLayoutHeight = playButtonLayout.calculateHeightConsideringButtonsVisibility();
                buttonOverlayLayout.addView(
                        top,
                        Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, 375 - PROGRAM_IMAGE_HEIGHT - buttonLayoutHeight)
                );
                buttonOverlayLayout.addView(
                        playButtonLayout,
                        Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, buttonLayoutHeight)
                );
            }
            // This area is 195 tall, which is the card height minus the image, so the spacer and
            // the buttons fit inside it exactly.
            leftLayout.addView(buttonOverlayLayout,
                    Layouts.newLinearLayoutParams(context, 320, 375 - PROGRAM_IMAGE_HEIGHT)
            );

        }
        {
            ImageButton closeButton = new ImageButton(context);
            closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeButton.setBackgroundColor(Color.TRANSPARENT);
            closeButton.setImageResource(R.drawable.close_icon);
            closeButton.setOnClickListener(onCloseListener);

            LinearLayout durationBar = new LinearLayout(context);
            durationBar.setGravity(Gravity.CENTER_VERTICAL);
            {

                durationBar.addView(new DurationLayout(context).setDurationLabel(epgProgram.duration), Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                // A weight-1 spacer pushes the close button to the right edge, with the duration
                // label on the left.
                durationBar.addView(new View(context), Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
                durationBar.addView(closeButton, Layouts.newLinearLayoutParams(context, 60, 60));

            }
            VerticalLinearLayout programTexts = new VerticalLinearLayout(context);
            {
                Label title = new Label(context);
                title.setText(epgProgram.program.title);
                title.setTextColor(Label.TV_ORANGE);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.padding(15, 5, 15, 0);
                title.setTypeface(Fonts.fonts(context).bold);
                programTexts.addView(title);
                // The subtitle label is added only when the text is non-null and non-empty, so the
                // description moves up when there is no subtitle.
                if (epgProgram.program.subtitle != null && !epgProgram.program.subtitle.isEmpty()) {
                    Label subtitle = new Label(context);
                    subtitle.setText(epgProgram.program.subtitle);
                    subtitle.setTextColor(Color.WHITE);
                    subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    subtitle.padding(15, 0, 15, 5);
                    subtitle.setTypeface(Fonts.fonts(context).medium);
                    programTexts.addView(subtitle);
                }
                Label description = new Label(context);
                description.setText(epgProgram.program.description);
                description.setTextColor(Label.TV_DIRTY_WHITE);
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                description.padding(15, 5, 15, 15);
                description.setTypeface(Fonts.fonts(context).regular);
                // truncate() and tightSpacing() are chained on the same Label to configure how the
                // description is displayed.
                description.truncate().tightSpacing();
                programTexts.addView(description);
            }
            // logo and airtime
            LinearLayout bottomBar = new LinearLayout(context);
            {
                AirTimeLayout airTime = new AirTimeLayout(context).setAirtime(epgProgram.program);
                final Layouts.LinearLayoutParamsBuilder airTimeLayoutParams = Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, 24);
                airTimeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                bottomBar.addView(airTime, airTimeLayoutParams);
                IconLayout serviceIcon = new IconLayout(context, epgProgram.program);
                final Layouts.LinearLayoutParamsBuilder serviceIconLayoutParams = Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, 24);
                serviceIconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                bottomBar.addView(serviceIcon, serviceIconLayoutParams);

                bottomBar.setPadding(0, 0, 0, 10);
            }
            VerticalLinearLayout rightColumn = new VerticalLinearLayout(context);
            {
                rightColumn.addView(durationBar, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, 50, 0));
                View divider = verticalDivider(context);
                // The divider's own params are replaced here, turning the vertical helper line
                // into a horizontal one that spans the column.
                divider.setLayoutParams(Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, 1, 0));
                rightColumn.addView(divider);
                // Weight 1 lets the text block take whatever height the fixed duration bar and
                // bottom bar leave.
                rightColumn.addView(programTexts, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
                rightColumn.addView(bottomBar);
            }
            // Children are added left to right: divider, left column, divider, right column,
            // divider, and both columns are 320 wide with weight 1.
            addView(verticalDivider(context));
            addView(leftLayout, Layouts.newLinearLayoutParams(context, 320, 375, 1));
            addView(verticalDivider(context));
            addView(rightColumn, Layouts.newLinearLayoutParams(context, 320, 375, 1));
            addView(verticalDivider(context));
        }
    }
}
