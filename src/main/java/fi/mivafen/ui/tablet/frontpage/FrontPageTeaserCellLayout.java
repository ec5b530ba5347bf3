/*
 * Builds one front-page teaser cell: a frame 450 dip tall holding a lazily loaded image, with a
 * 300 dip wide detail panel laid over its right edge. DetailLayout stacks a blank spacer row, a
 * category line with a service logo, then title, subtitle, description and a row of play buttons
 * over a translucent black background. Its fields start empty; FrontPageTeaserListView's adapter
 * fills them for each row and calls setLabelVisible to collapse labels that have no text.
 */
package fi.mivafen.ui.tablet.frontpage;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fi.mivafen.domain.Playable;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.ui.phone.layout.FLB;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.LazyLoadableImage;
import fi.mivafen.ui.shared.PlayButtonOnClickListener;
import fi.mivafen.ui.shared.ServiceResource;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.programlist.InstallPlayerDialog;
import fi.mivafen.ui.tablet.programlist.ProgramDetailButtonLayout;

public class FrontPageTeaserCellLayout extends LinearLayout {
    /**
     * Package-private so the list adapter can bind each new or recycled cell directly.
     */
    LazyLoadableImage teaserImage;
    DetailLayout detailLayout;

    public FrontPageTeaserCellLayout(Context c) {
        super(c);
        teaserImage = new LazyLoadableImage(c);
        detailLayout = new DetailLayout(c);
        FLB detailParams = new FLB(c, 300, LayoutParams.MATCH_PARENT);
        // Pins the detail panel to the right side of the frame, over the image.
        detailParams.gravity = Gravity.RIGHT;
        detailLayout.setLayoutParams(detailParams);

        FrameLayout frame = new FrameLayout(c);
        frame.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Layouts.dipToPx(c, 450)));
        // The image is added first so the detail panel, added after it, draws on top.
        frame.addView(teaserImage);
        frame.addView(detailLayout);
        addView(frame);
    }

    static final class DetailLayout extends VerticalLinearLayout {
        ImageView serviceLogoImage;

        ProgramDetailButtonLayout buttonLayout;
        Label description;
        Label categoryText;
        Label title;
        Label subtitle;

        public DetailLayout(final Context c) {
            super(c);

            LinearLayout serviceHolder=new LinearLayout(c);
            // An empty 20 dip row that only pushes the category line down.
            addView(serviceHolder, Layouts.newLinearLayoutParams(c, LayoutParams.MATCH_PARENT, 20, 0));

            LinearLayout categoryLayout = new LinearLayout(c);
            categoryLayout.setOrientation(HORIZONTAL);
            // A blank 20 by 25 view that indents the category text by the same 20 dip as the
            // labels' left padding below.
            View dummy = new View(c);
            categoryLayout.addView(dummy, Layouts.newLayoutParams(c, 20, 25));
            categoryText = new Label(c).padding(0, 0, 5, 0);
            categoryText.setTextColor(Label.TV_ORANGE);
            categoryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            categoryText.setTypeface(Fonts.fonts(c).bold);
            categoryLayout.addView(categoryText);
            serviceLogoImage = new ImageView(c);
            // FIT_START keeps the scaled logo at the start of its 78 by 27 box instead of centring
            // it.
            serviceLogoImage.setScaleType(ImageView.ScaleType.FIT_START);
            categoryLayout.addView(serviceLogoImage, Layouts.newLayoutParams(c, 78, 27));
            addView(categoryLayout, Layouts.newLinearLayoutParams(c, LayoutParams.MATCH_PARENT, 25, 0));

            title = new Label(c).padding(20, 0, 10, 10);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            title.setTextColor(Color.WHITE);
            title.tightSpacing();
            addView(title, Layouts.newLinearLayoutParams(c, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));

            subtitle = new Label(c).padding(20, 0, 10, 10);
            subtitle.setTextColor(Label.TV_ORANGE);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            subtitle.tightSpacing();
            addView(subtitle, Layouts.newLinearLayoutParams(c, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));

            description = new Label(c).padding(20, 0, 10, 5);
            description.setTextColor(Color.WHITE);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Weight 1 with MATCH_PARENT height lets the description take whatever height the
            // title and subtitle leave above the 120 dip button row.
            description.truncate().tightSpacing();
            addView(description, Layouts.newLinearLayoutParams(c, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

            // A play click records a front-page program view; when the player is missing, an
            // install dialog is shown and an install impression is recorded with the service's app
            // store URL.
            buttonLayout = new ProgramDetailButtonLayout(c, new PlayButtonOnClickListener.PlayButtonCallback() {
               public void playButtonClicked(Playable playable) {
                   Analytics.trackProgramView(getContext(), "Etusivu : Suurnosto", "Etusivu", playable);
               }
               public void playerNotInstalled(Playable playable) {
                   // Here this is the anonymous callback, not the layout, so the dialog is given
                   // these same two handlers.
                   new InstallPlayerDialog(c, playable, this).show();
                   Analytics.trackPlayerInstallImpression(
                           getContext(), playable.getServiceId(), ServiceResource.getServiceResource(playable.getServiceId()).appStoreUrl);
               }
            });
            addView(buttonLayout, Layouts.newLinearLayoutParams(c, LayoutParams.MATCH_PARENT, 120, 0));

            // Alpha 0xbf is 191 of 255, about 75% opaque black, so the teaser image shows faintly
            // through the panel.
            setBackgroundColor(0xbf000000);
        }

        /**
         * Hides a label with GONE when its text is null or empty, so it takes no space; it must
         * run after setText. For example, an empty subtitle collapses and the description moves up
         * under the title.
         */
        static void setLabelVisible(Label l) {
            if (l.getText() != null && l.getText().length() != 0)
                l.setVisibility(View.VISIBLE);
            else
                l.setVisibility(View.GONE);
        }
    }
}
