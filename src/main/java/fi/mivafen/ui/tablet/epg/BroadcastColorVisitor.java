/*
 * Refreshes the broadcast colour of program cells in one channel row. visit casts its argument to
 * EpgChannelRowLayout and hands visitDeep a nested visitor, targeted at EpgProgramCellLayout, that
 * calls broadcastColor.update on each cell.
 */
package fi.mivafen.ui.tablet.epg;

import fi.mivafen.infrastructure.Visitor;

final class BroadcastColorVisitor extends Visitor {
    
    final EpgContentLayout contentLayout;
    
    BroadcastColorVisitor(EpgContentLayout contentLayout) {
        this.contentLayout = contentLayout;
    }
    
    @Override
    public void visit(Object view) {
        visitDeep((EpgChannelRowLayout) view, EpgProgramCellLayout.class, new Visitor() {
            @Override
            public void visit(Object objectView) {
                ((EpgProgramCellLayout) objectView).broadcastColor.update();
            }
        });
    }

}
