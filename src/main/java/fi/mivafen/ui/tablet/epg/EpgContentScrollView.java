/*
 * Scrolls the guide grid horizontally and drives the opening and closing of program details. It
 * owns the EpgContentLayout, registers itself as that layout's listener, and passes each show or
 * hide event on to its own listeners after handling it. fillWithPrograms runs each channel through
 * ChannelProgramsUpdater. onShowDetails swaps the open row expansion and, from the new expansion's
 * show callback, scrolls both ways to bring the cell and its details into view and marks the
 * details as open.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import fi.mivafen.domain.Channel;
import fi.mivafen.domain.EpgProgram;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.infrastructure.dates.Dates;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.tablet.common.MivafenHorizontalScrollView;
import fi.mivafen.ui.tablet.common.MivafenVerticalScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpgContentScrollView extends MivafenHorizontalScrollView implements EpgShowDetailsListener {

    final EpgContentLayout contentLayout;
    private final List<EpgShowDetailsListener> listeners = new ArrayList<EpgShowDetailsListener>();

    public EpgContentScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        contentLayout = new EpgContentLayout(context);
        // Registered at construction so that cell clicks in the grid reach this view's show and
        // hide handling.
        contentLayout.listeners.add(this);
        addView(contentLayout, Layouts.newLayoutParams(getContext(), 86400, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinimumWidth(Layouts.dipToPx(context, 86400));
    }
    
    /**
     * Adds the day's programs to their channel rows; cells already in a row are reused.
     */
    public final void fillWithPrograms(List<Channel> channels, Date startDate) {
        for (Channel channel : channels) {
            // Each updater runs synchronously on the calling thread, one channel after another.
            new ChannelProgramsUpdater(contentLayout, channel, startDate).run();
        }
    }

    public final void addShowDetailsListener(EpgShowDetailsListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void onShowDetails(final Channel channel, final EpgChannelRowLayout row, final EpgProgramCellLayout program, final EpgProgram epgProgram) {
        // This callback is passed to the new expansion's show, so row and cell positions are read
        // from within that callback.
        final Callback showDetailsOperation = new Callback() {
            @Override
            public void apply(Object result) {
                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) contentLayout.getParent();
                // Cell's left edge less 320 and less half of the width beyond 800. For example,
                // width 1280 at density 1 gives margin 240, so a cell at 5000 scrolls to 4440.
                // Views narrower than 800 get margin 0.
                int margin = Math.max(0, (horizontalScrollView.getWidth() - Layouts.dipToPx(contentLayout.getContext(), 800)) / 2);
                int offset = Layouts.dipToPx(contentLayout.getContext(), 320);
                horizontalScrollView.smoothScrollTo(program.getLeft() - offset - margin, horizontalScrollView.getScrollY());
                
                // Nearest enclosing vertical scroll view
                View parent = contentLayout;
                // Throws if no MivafenVerticalScrollView encloses this view.
                do {
                    parent = (View) parent.getParent();
                } while (!(parent instanceof MivafenVerticalScrollView));
                final ScrollView verticalScrollView = (ScrollView) parent;
                // Usable height is the scroll view's height less 41.
                final int screenHeight = verticalScrollView.getHeight() - Layouts.dipToPx(contentLayout.getContext(), 41);
                final int minBottomSpace = Layouts.dipToPx(contentLayout.getContext(), 30);
                final int idealBottomSpace = screenHeight - Layouts.dipToPx(contentLayout.getContext(), 450);
                // bottomSpace is the smaller of 30 and screenHeight - 450, so it can go negative
                // on short views; at density 1, a height of 600 gives screenHeight 559, an ideal
                // of 109 and a bottomSpace of 30.
                final int bottomSpace = Math.min(minBottomSpace, idealBottomSpace);
                // The lower edge to reveal is taken as 450 below the row's top.
                final int bottomYPosition = row.getTop() + Layouts.dipToPx(contentLayout.getContext(), 450);
                final int currentScrollPosition = verticalScrollView.getScrollY();
                final int maxBottomYPosition = currentScrollPosition + screenHeight - bottomSpace;
                // For example, row top 1000, scroll 0, screenHeight 559 and bottomSpace 30 give
                // bottomY 1450 > max 529. scrollAmount is 1450 - 559 - 0 + 30 = 921, which puts
                // the lower edge at 921 + 559 - 30 = 1450.
                if (bottomYPosition > maxBottomYPosition) {
                    final int scrollAmount = bottomYPosition - screenHeight - currentScrollPosition + bottomSpace;
                    verticalScrollView.smoothScrollTo(verticalScrollView.getScrollX(), currentScrollPosition + scrollAmount);
                } else if (row.getTop() < currentScrollPosition) {
                    // A row above the viewport scrolls up to its top; the expression reduces to
                    // row.getTop().
                    verticalScrollView.smoothScrollTo(verticalScrollView.getScrollX(), currentScrollPosition + (row.getTop() - currentScrollPosition));
                } 
                
                // Marks details as open and stamps the time that CloseExpansionOnScroll's
                // one-second grace period counts from.
                contentLayout.detailsState.currentState = 1;
                contentLayout.detailsState.openedAt = System.currentTimeMillis();
            }
        };
        Expansion oldExpansion = contentLayout.detailsExpansion;
        contentLayout.detailsExpansion = contentLayout.getChannel(channel).expansion;
        // Same swap order as the logo column: bottomExpansion is shown while the old expansion
        // hides, and the new one opens only in that hide callback.
        if (oldExpansion != null) {
            contentLayout.bottomExpansion.show(Expansion.noop);
            oldExpansion.hide(new Callback() {
                @Override
                public void apply(Object result) {
                    contentLayout.detailsExpansion.show(showDetailsOperation);
                    contentLayout.bottomExpansion.hide(Expansion.noop);
                }
            });
        } else {
            contentLayout.detailsExpansion.show(showDetailsOperation);
            contentLayout.bottomExpansion.hide(Expansion.noop);
        }
        // Listeners are notified at once, before the expansion callbacks have run.
        for (EpgShowDetailsListener item : listeners) {
            item.onShowDetails(channel, row, program, epgProgram);
        }
    }

    @Override
    public final void onHideDetails(final Channel channel, final EpgChannelRowLayout row, final EpgProgramCellLayout program, final EpgProgram epgProgram) {
        // The channel's row expansion is closed, and detailsExpansion keeps pointing at it.
        contentLayout.closeExpansion(contentLayout.getChannel(channel).expansion);
        for (EpgShowDetailsListener item : listeners) {
            item.onHideDetails(channel, row, program, epgProgram);
        }
    }

    public final void closeExpansion() {
        // Closes the expansion last opened by onShowDetails; listeners are not notified.
        contentLayout.closeExpansion(contentLayout.detailsExpansion);
    }

    public void setScrollToCurrentTime(Date now) {
        // Scrolls so that now's position, at four dip per minute, sits a quarter of the view width
        // from the left edge; 600 minutes at density 1 gives 2400, minus 320 for a 1280-wide view,
        // scrolling to 2080.
        setScrollX(Layouts.dipToPx(getContext(), Dates.minutesSince(now) * 4) - (getWidth() / 4));
    }

}
