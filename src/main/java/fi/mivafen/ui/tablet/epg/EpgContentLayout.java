/*
 * Holds the guide grid: one EpgChannelRowLayout per channel, stacked above a trailing
 * bottomExpansion, plus the selection and details state shared with the scroll view and the scroll
 * listener. getChannel finds or creates a row, select keeps at most one cell selected, and
 * ProgramSelectionListener turns cell clicks into show or hide events for the registered
 * listeners. closeExpansion resets detailsState only after the old expansion's hide callback runs.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Function;

import fi.mivafen.domain.Channel;
import fi.mivafen.domain.EpgProgram;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.infrastructure.Visitor;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.VerticalLinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpgContentLayout extends VerticalLinearLayout {

    /**
     * Shared by the logo blocks and the grid rows so that their divider lines match.
     */
    public static final int CHANNEL_DIVIDER_COLOR = Color.parseColor("#bebebe");
    final Expansion bottomExpansion;
    /**
     * Set by EpgContentScrollView.onShowDetails to the expansion of the row whose details were
     * last opened; closing does not clear it.
     */
    Expansion detailsExpansion; 
    List<EpgShowDetailsListener> listeners = new ArrayList<EpgShowDetailsListener>();
    private EpgProgramCellLayout selected;
    /**
     * Written here and by EpgContentScrollView, and read by CloseExpansionOnScroll to decide
     * whether scrolling closes details.
     */
    final EpgProgramDetailsState detailsState = new EpgProgramDetailsState();
    
    public EpgContentLayout(Context context) {
        super(context);
        bottomExpansion = new Expansion(context);
        addView(bottomExpansion, Layouts.newLinearLayoutParams(this.getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The selection is cleared at once. With a non-null expansion, bottomExpansion is shown, the
     * given expansion is hidden, and state is reset in the hide callback. With null, detailsState
     * and bottomExpansion are left unchanged.
     */
    public final void closeExpansion(Expansion oldExpansion) {
        select(null);
        if (oldExpansion != null) {
            bottomExpansion.show(Expansion.noop);
            oldExpansion.hide(new Callback() {
                @Override
                public void apply(Object result) {
                    closeExpansion();
                }
            });
        }
    }

    /**
     * Zeroing currentState and openedAt makes CloseExpansionOnScroll ignore scrolling until
     * details open again.
     */
    private void closeExpansion() {
        detailsState.currentState = 0;
        detailsState.openedAt = 0L;
        bottomExpansion.hide(Expansion.noop);
    }

    final void updateCurrentMarker(final Date time) {
        Visitor.visit(this, EpgChannelRowLayout.class, new Visitor() {
            @Override
            public void visit(Object view) {
                ((EpgChannelRowLayout) view).timeMarker.updatePosition(time);
            }
        });
    }

    public final EpgChannelRowLayout getChannel(final Channel channel) {
        Function<EpgChannelRowLayout, Boolean> sameChannel = new Function<EpgChannelRowLayout, Boolean>(){
            @Override
            public Boolean apply(EpgChannelRowLayout input) {
                return input.channel.equals(channel);
            }
        };
        EpgChannelRowLayout channelLayout = null;
        // The scan stops at the first matching row; bottomExpansion fails the instanceof test and
        // is skipped.
        for (int i = 0; i < getChildCount() && channelLayout == null; i++) {
            View child = getChildAt(i);
            if (child instanceof EpgChannelRowLayout && sameChannel.apply((EpgChannelRowLayout) child)) {
                channelLayout = (EpgChannelRowLayout) child;
            }
        }
        if (channelLayout == null) {
            channelLayout = new EpgChannelRowLayout(getContext(), this, channel);
            // Inserting at getChildCount() - 1 keeps bottomExpansion last and rows in order of
            // first request; with children A, B and the expansion, a new row C goes to index 2,
            // giving A, B, C, expansion.
            addView(channelLayout, getChildCount() - 1, Layouts.newLayoutParams(getContext(), 86400, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return channelLayout;
    }

    /**
     * Passing null clears the selection; selecting a cell first unselects the previous one, so at
     * most one cell is selected.
     */
    final void select(EpgProgramCellLayout program) {
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = program;
        if (selected != null) {
            selected.setSelected(true);
        }
    }
    
    final class ProgramSelectionListener implements View.OnClickListener {
        private final Channel channel;
        private final EpgChannelRowLayout row;
        private final EpgProgram program;
        private final EpgProgramCellLayout cell;
            
        public ProgramSelectionListener(Channel channel, EpgChannelRowLayout row, EpgProgram program, EpgProgramCellLayout cell) {
            this.channel = channel;
            this.row = row;
            this.program = program;
            this.cell = cell;
        }

        @Override
        public final void onClick(View view) {
            // Clicking the selected cell again hides its details. Clicking any other cell moves
            // the selection and sends only a show event, with no hide for the cell that was
            // selected before.
            if (cell.isSelected()) {
                EpgContentLayout.this.select(null);
                for (EpgShowDetailsListener item : listeners) {
                    item.onHideDetails(channel, row, cell, program);
                }
            } else {
                EpgContentLayout.this.select(cell);
                for (EpgShowDetailsListener item : listeners) {
                    item.onShowDetails(channel, row, cell, program);
                }
            }
        }
    }

}
