/*
 * Builds one tablet program row: an image cell of caller-given height, overlaid with a translucent
 * title and subtitle band, a channel logo, a live-feed label and a paid icon, followed by a
 * collapsed ProgramListCellDetailLayout. showDetail and hideDetail open and close that panel
 * through an ExpandAnimation over 350 dip, and hideDetail can also close it instantly. Whether the
 * panel is open is judged only by its visibility. CellTouchListener handles row clicks: it closes
 * the selected row, or first dismisses a visible open row and opens this one once that animation
 * ends.
 */
package fi.mivafen.ui.tablet.programlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.layout.FLB;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.LazyLoadableImage;
import fi.mivafen.ui.shared.LiveFeedLabel;
import fi.mivafen.ui.shared.PaidIcon;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.common.AnimationFinishedCallback;
import fi.mivafen.ui.tablet.common.ExpandAnimation;

import java.util.ArrayList;
import java.util.List;

public class ProgramListCellLayout extends VerticalLinearLayout {
    /**
     * showDetail calls isFiller on this, so it must be set before a row can be opened.
     */
    Program currentProgram;
    final TextView titleLabel;
    final TextView subtitleLabel;
    final LazyLoadableImage programImage;
    final ChannelLogoView logoImageView;
    final LiveFeedLabel liveFeedLabel;
    final PaidIcon paymentImage;
    final ProgramListCellDetailLayout detailView;
    public final ProgramListView parentList;
    /**
     * Passed on each open as the detail panel's showEpisodeButton flag.
     */
    public boolean showEpisodesButton = true;
    /**
     * Notified in list order just before each open animation, and not at all when the open is
     * skipped.
     */
    public List<ShowDetailListener> showDetailListeners = new ArrayList<ShowDetailListener>();

    public ProgramListCellLayout(Context context, final ProgramListView parentListView, int cellHeight) {
        super(context);

        parentList = parentListView;

        LinearLayout textLayout = new VerticalLinearLayout(context);
        // ARGB with alpha 0xBF, so the white band is about 75% opaque and the image shows through
        // it.
        textLayout.setBackgroundColor(0xBFFFFFFF);

        Label title = new Label(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.padding(20, 4, 10, 0);
        title.setTypeface(Fonts.fonts(context).bold);
        titleLabel = title;

        textLayout.addView(titleLabel, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

        Label subtitle = new Label(context);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subtitle.padding(20, 0, 10, 0);
        subtitle.setTypeface(Fonts.fonts(context).medium);
        subtitleLabel = subtitle.singleLine();

        textLayout.addView(subtitleLabel, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

        programImage = new LazyLoadableImage(context);
        programImage.setScaleType(ImageView.ScaleType.FIT_XY);

        FrameLayout cellLayout = new FrameLayout(context);
        cellLayout.addView(programImage);

        // A 60-high band at the bottom of the image. The paid icon's bottom margin of 60 keeps it
        // just above this band.
        FLB textLayoutParam = new FLB(context, LayoutParams.MATCH_PARENT, 60);
        textLayoutParam.gravity = Gravity.BOTTOM;

        cellLayout.addView(textLayout, textLayoutParam);

        logoImageView = new ChannelLogoView(context);


        FLB channelLogoLayoutParams = new FLB(context, 80, 32);
        channelLogoLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        cellLayout.addView(logoImageView, channelLogoLayoutParams);


        liveFeedLabel = new LiveFeedLabel(context);

        FLB liveFeedLabelLayoutParams = new FLB(context, 80, 20);
        liveFeedLabelLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The top margin of 32 equals the logo's height, so the label sits directly under the
        // logo.
        cellLayout.addView(liveFeedLabel, liveFeedLabelLayoutParams.topMargin(32));

        paymentImage = new PaidIcon(context);

        paymentImage.setBackgroundColor(Color.BLACK);

        cellLayout.addView(paymentImage, PaidIcon.defaultLayout(context).bottomMargin(60));

        // ViewGroup.LayoutParams takes pixels, so cellHeight is used as given, without dip
        // conversion.
        addView(cellLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));

        detailView = new ProgramListCellDetailLayout(context, this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Layouts.dipToPx(getContext(), 350));

        // The detail view starts collapsed: its full height is pulled back with a negative bottom margin
        layoutParams.bottomMargin = -Layouts.dipToPx(context, 350);
        // With a height of 350 dip and a bottom margin of -350 dip, the panel adds no net height
        // to the row while it is collapsed.
        addView(detailView, layoutParams);
    }

    private boolean isDetailOpen() {
        return detailView.getVisibility() == VISIBLE;
    }

    public final void showDetail(boolean smallScreen, AnimationFinishedCallback animationCallback) {
        // Already-open rows and filler programs are ignored, and listeners are not called for
        // them.
        if (isDetailOpen() || currentProgram.isFiller()) {
            return;
        }

        for (ShowDetailListener listener : showDetailListeners) {
            listener.onShowDetail(this);
        }

        final int duration = 600;
        ExpandAnimation expandAnimation = new ExpandAnimation(detailView, duration, 0, 350);
        // Set before startAnimation so that onAnimationEnd finds this callback when the expansion
        // from 0 to 350 completes.
        detailView.animationCallback = animationCallback;
        detailView.startAnimation(expandAnimation);

        // The content is filled right after the animation starts.
        detailView.showDetail(smallScreen, showEpisodesButton);
    }

    public final void hideDetail(boolean animated, AnimationFinishedCallback animationCallback) {
        if (!isDetailOpen()) {
            return;
        }
        if (animated) {
            // Same animation class, with 1 in place of 0, so the callback fires on completion.
            ExpandAnimation expandAnimation = new ExpandAnimation(detailView, 600, 1, 350);
            detailView.animationCallback = animationCallback;
            detailView.startAnimation(expandAnimation);
        } else {
            ((LinearLayout.LayoutParams) detailView.getLayoutParams()).bottomMargin = -Layouts.dipToPx(getContext(), 350);
            detailView.setVisibility(GONE);
        }
    }

    static final class ChannelLogoView extends ImageView {
        public ChannelLogoView(Context context) {
            super(context);
            // 75% opaque black behind the logo, with 6 dip of padding.
            setBackgroundColor(0xbf000000);
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Layouts.setDipPadding(this, 6);
        }
    }

    static final class CellTouchListener implements View.OnClickListener {
        private final ProgramListView parentList;
        private final ProgramListCellLayout parentCell;

        public CellTouchListener(ProgramListView parentList, ProgramListCellLayout cell) {
            this.parentList = parentList;
            this.parentCell = cell;
        }

        @Override
        public final void onClick(View view) {
            final int position = parentList.getPositionForView(parentCell);

            // A click on the already selected row closes it with its scroll position restored and
            // tells the parent nothing was selected.
            if (position == parentList.selectedPosition) {
                parentList.dismissSelection(null, true);
                parentList.parentListLayout.childListDidDismissWithoutSelection();
                return;
            }
            boolean smallScreen = parentList.isSmallScreen(parentCell);
            // The offset is in dip and converted before the comparison. On a large screen,
            // scrolling is needed unless the row's y is 0. On a small screen it is needed unless y
            // equals minus the offset; with an offset of 40, only y == -dipToPx(40) skips the
            // scroll.
            int offset = parentList.calculateOffsetToProgramLabel(parentCell);
            // No scrolling is needed when the cell already sits at its target position
            final boolean needsScroll = !((parentCell.getY() == 0 || smallScreen) && (!smallScreen || parentCell.getY() == -Layouts.dipToPx(parentList.getContext(), offset)));

            // An open row is dismissed first only while it is on screen, and this row opens once
            // that animation ends. Otherwise, for example when the open row has scrolled away,
            // this row opens at once.
            if (parentList.openCell != null && parentList.selectedPosition >= parentList.getFirstVisiblePosition() && parentList.selectedPosition <= parentList.getLastVisiblePosition()) {
                parentList.dismissSelection(new AnimationFinishedCallback() {
                    @Override
                    public void animationEnd() {
                        parentList.handleDetailOpen(parentCell, position, needsScroll);
                    }
                }, false);
            } else {
                parentList.handleDetailOpen(parentCell, position, needsScroll);
            }
        }
    }

    /**
     * Called with the row that is about to open.
     */
    public static interface ShowDetailListener {
        void onShowDetail(ProgramListCellLayout cellView);
    }
}
