/*
 * Places the channel logo column and the scrolling program grid side by side, with an Expansion
 * panel layered over them that fills the frame. It registers itself with the program grid for show
 * and hide detail events and adds a scroll listener that closes the expansion. Showing details
 * moves the panel below the chosen channel's row, swaps in a fresh details view and animates it
 * open.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fi.mivafen.domain.Channel;
import fi.mivafen.domain.EpgProgram;
import fi.mivafen.ui.shared.Layouts;

public class EpgProgramDetailPopupLayout extends FrameLayout implements EpgShowDetailsListener {

    EpgChannelLogoListLayout channels;

    EpgContentScrollView programs;

    final Expansion expansion;

    public EpgProgramDetailPopupLayout(Context context, EpgChannelLogoListLayout channelsLayout, EpgContentScrollView programsLayout) {
        super(context);
        this.channels = channelsLayout;
        this.programs = programsLayout;
        this.expansion = new Expansion(context);
        {
            LinearLayout mainLayout = new LinearLayout(context);
            // The channel column is fixed at 160 dp wide.
            mainLayout.addView(channelsLayout, Layouts.dipToPx(context, 160), LayoutParams.WRAP_CONTENT);
            mainLayout.addView(programsLayout);
            addView(mainLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(expansion, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        programs.addShowDetailsListener(this);
        programs.addScrollListener(new CloseExpansionOnScroll(programs, channels, this));
    }


    @Override
    public final void onShowDetails(Channel channel, EpgChannelRowLayout channelLayout, EpgProgramCellLayout selectedCell, EpgProgram program) {
        int index = channels.channels.indexOf(channel);
        // Each row counts as 75 dp plus 1 dp for every row above it, so the panel starts just
        // under the chosen row; for index 2 this gives 2 + 3 * 75 = 227 dp.
        int dpFromTopOfChannelList = index + ((index + 1) * 75);
        expansion.setTranslationY(Layouts.dipToPx(getContext(), dpFromTopOfChannelList));
        // The close button collapses the panel and also tells the channel column and the program
        // grid to close their own expansions, which onHideDetails does not do.
        EpgProgramDetailsView content = new EpgProgramDetailsView(getContext(), selectedCell.program, new OnClickListener() {
            @Override
            public final void onClick(View v) {
                expansion.hide(Expansion.noop);
                channels.closeExpansion();
                programs.closeExpansion();
            }
        });
        // Drops any details view left from a previous program so that only one card is ever inside
        // the panel.
        expansion.removeAllViewsInLayout();
        expansion.addView(content, Layouts.newLinearLayoutParams(expansion.getContext(), 640, LayoutParams.MATCH_PARENT));
        int expansionWidth = Layouts.dipToPx(getContext(), 640);
        // Left padding of half the spare width centres the 640 dp card horizontally within this
        // layout.
        expansion.setPadding((getWidth() - expansionWidth) / 2, 0, 0, 0);
        expansion.show(Expansion.noop);
    }

    @Override
    public final void onHideDetails(Channel channel, EpgChannelRowLayout channelLayout, EpgProgramCellLayout selectedCell, EpgProgram program) {
        expansion.hide(Expansion.noop);
    }
}
