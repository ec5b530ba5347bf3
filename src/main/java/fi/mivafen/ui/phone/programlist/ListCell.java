/*
 * A fixed-size list row for a program. The image fills the left half, with a paid icon and a live
 * label at its bottom, and the channel name, title and subtitle are stacked on the right. The
 * constructor builds the views once, and updateWith fills them from a Program, so a reused cell
 * can be bound to another program.
 */
package fi.mivafen.ui.phone.programlist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import fi.mivafen.domain.Program;
import fi.mivafen.ui.phone.layout.RLB;
import fi.mivafen.ui.shared.CachedImage;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.IdSequence;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.LiveFeedLabel;
import fi.mivafen.ui.shared.PaidIcon;
import fi.mivafen.ui.shared.ServiceResource;

class ListCell extends RelativeLayout {
    private final CachedImage image;
    private final Label channelName;
    private final Label title;
    private final Label subtitle;
    private final PaidIcon paidIcon;
    private final View middle;
    private final LiveFeedLabel liveLabel;

    public ListCell(Context context, int width, int height) {
        super(context);
        setId(IdSequence.get());
        setBackgroundColor(Color.WHITE);

        setLayoutParams(new AbsListView.LayoutParams(width, height));

        // A zero-size view centered in the cell is the split point: the image and icon are placed
        // LEFT_OF it and the texts RIGHT_OF it.
        middle = new RelativeLayoutMiddle(context);
        addView(middle, new RLB(context, 0, 0).centerInParent().rightMargin(10));

        image = new CachedImage(context);
        RLB imagePlacement = new RLB(context);
        // Half the cell width, set directly on the params so the image never spreads past the
        // middle.
        imagePlacement.width = width / 2;
        imagePlacement.height = height;
        addView(image, imagePlacement.top().left().bottom().and(LEFT_OF, middle));

        paidIcon = new PaidIcon(context);
        addView(paidIcon, new RLB(context, 24, 24).bottom().and(LEFT_OF, middle));

        liveLabel = new LiveFeedLabel(context);
        addView(liveLabel, new RLB(context, 70, 24).bottom().left());

        // Converts the pixel width to dp, rounding to the nearest value. Text grows by 1 sp for
        // every 40 dp above 360 dp and shrinks below it. For example, 1440 px at density 3 gives
        // 480 dp and an adjustment of +3, so the title is 18 sp and the subtitle 15. A width of 0
        // or less is used without conversion.
        float scale = context.getResources().getDisplayMetrics().density;
        float scaleWidth = width > 0 ? (int) (width / scale + 0.5f) : width ;  // width in dp
        float scalePercentage = scaleWidth - 360;
        float scaleAdjustment = scalePercentage / 40f;

        channelName = new Label(context);
        channelName.setTypeface(Fonts.fonts(context).bold);
        channelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        channelName.setTextColor(Label.LIGHT_TEXT_COLOR);

        title = new Label(context);
        title.setTypeface(Fonts.fonts(context).bold);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 + scaleAdjustment);
        title.ellipsizedMaxLines(2);

        subtitle = new Label(context);
        subtitle.setTypeface(Fonts.fonts(context).light);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + scaleAdjustment);
        subtitle.ellipsizedMaxLines(3);

        addView(channelName, new RLB(context).and(RIGHT_OF, middle).top().topMargin(5).rightMargin(5));
        addView(title, new RLB(context).and(RIGHT_OF, middle).and(BELOW, channelName).rightMargin(5));
        addView(subtitle, new RLB(context).and(RIGHT_OF, middle).and(BELOW, title).rightMargin(5));
    }

    public ListCell updateWith(final Program program) {
        image.updateWith(program);
        paidIcon.updateWith(program);
        liveLabel.updateWithProgram(program);

        // The channel label is the program's service display name in upper case, looked up from
        // its service id.
        channelName.setText(ServiceResource.getServiceResource(program.serviceId).displayName.toUpperCase());
        title.setText(program.title);
        subtitle.setText(program.subtitle);

        return this;
    }
}
