/*
 * Closes the open program details when the guide scrolls. onScrollChanged reads the content
 * layout's shared detailsState and, once details have been open for at least a second, collapses
 * the logo column, the program grid and the popup together.
 */
package fi.mivafen.ui.tablet.epg;

import fi.mivafen.ui.tablet.common.OnScrollListener;

public final class CloseExpansionOnScroll implements OnScrollListener {

    private final EpgContentScrollView epg;
    private final EpgChannelLogoListLayout channels;
    private final EpgProgramDetailPopupLayout popup;
    
    public CloseExpansionOnScroll(EpgContentScrollView epg, EpgChannelLogoListLayout channels, EpgProgramDetailPopupLayout popup) {
        this.epg = epg;
        this.channels = channels;
        this.popup = popup;
    }
    
    @Override
    public final void onScrollChanged(int l, int t) {
        boolean closing = false;
        // State 1 and openedAt are set by EpgContentScrollView in the show callback; closing
        // resets both to zero, which turns the check off.
        if (epg.contentLayout.detailsState.currentState == 1) {
            // Ignore scrolling during the first second after the details were opened
            closing = epg.contentLayout.detailsState.openedAt != 0
                    && System.currentTimeMillis() - epg.contentLayout.detailsState.openedAt >= 1000;
        }
        if (closing) {
            channels.closeExpansion();
            epg.closeExpansion();
            popup.expansion.hide(Expansion.noop);
        }
    }
    
}
