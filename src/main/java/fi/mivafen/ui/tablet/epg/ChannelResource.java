/*
 * Maps each channel to the drawable shown as its logo in the program guide. EpgChannelLogoLayout
 * picks a constant by upper-casing the channel name and turning hyphens into underscores.
 */
package fi.mivafen.ui.tablet.epg;

import fi.mivafen.R;

public enum ChannelResource {

    YLE_TV1(R.drawable.yle_tv1_logo_epg),
    YLE_TV2(R.drawable.yle_tv2_logo_epg),
    MTV3(R.drawable.mtv3_logo_epg),
    NELONEN(R.drawable.nelonen_logo_epg),
    YLE_FEM(R.drawable.yle_fem_logo_epg),
    SUB(R.drawable.sub_logo_epg),
    YLE_TEEMA(R.drawable.yle_teema_logo_epg),
    LIV(R.drawable.liv_logo_epg),
    JIM(R.drawable.jim_logo_epg),
    AVA(R.drawable.ava_logo_epg),
    HERO(R.drawable.hero_logo_epg);
    
    public final int channelLogo;
    
    private ChannelResource(int channelLogo) {
        this.channelLogo = channelLogo;
    }
    
}
