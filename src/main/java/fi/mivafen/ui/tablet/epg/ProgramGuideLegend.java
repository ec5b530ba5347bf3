/*
 * Vertical key of the guide's strip colours, with each entry a text label above a colour strip. It
 * builds its strips from the fixed-colour ProgramBroadcastColor subclasses, so the legend uses the
 * same colours as the grid cells. Padding is taken from the menu's width and cell height.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.graphics.Color;

import fi.mivafen.R;
import fi.mivafen.ui.shared.Fonts;
import fi.mivafen.ui.shared.Label;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.menu.MenuLayout;

final class ProgramGuideLegend extends VerticalLinearLayout {

    public ProgramGuideLegend(Context context) {
        super(context);
        setBackgroundColor(Color.argb(220, 255, 255, 255));
        // Left padding is one eighth of the menu width, top and bottom padding match a menu cell
        // height, and right padding is 0.
        Layouts.setDipPadding(this, MenuLayout.MENU_WIDTH / 8, MenuLayout.CELL_HEIGHT, 0, MenuLayout.CELL_HEIGHT);
        // The entries run net TV, live net TV and online later, each with its string resource and
        // matching fixed colour.
        addView(new UnderlinedLabel(context, R.string.epg_legend_net_tv, new ProgramBroadcastColor.NetTv(context)));
        addView(new UnderlinedLabel(context, R.string.epg_legend_live_net_tv, new ProgramBroadcastColor.NetTvLive(context)));
        addView(new UnderlinedLabel(context, R.string.epg_legend_will_be_online, new ProgramBroadcastColor.WillBeOnline(context)));
    }

    static final class UnderlinedLabel extends VerticalLinearLayout {
        public UnderlinedLabel(Context context, int textRef, ProgramBroadcastColor colorLine) {
            super(context);
            addView(new LegendText(context, textRef), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Here the strip is 4 tall with 6 of margin above and below, overriding the 8 it sets
            // for itself.
            addView(colorLine, Layouts.newLinearLayoutParams(context, LayoutParams.MATCH_PARENT, 4).dipMargins(context, 0, 6, 0, 6));
            setLayoutParams(Layouts.newLinearLayoutParams(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    static final class LegendText extends Label {
        public LegendText(Context context, int textRef) {
            super(context);
            text(textRef);
            setTextColor(Color.BLACK);
            setTypeface(Fonts.fonts(context).light);
        }
    }
}
