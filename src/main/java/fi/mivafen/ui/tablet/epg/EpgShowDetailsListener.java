/*
 * Receives show and hide detail events for a selected program cell, together with its channel, row
 * layout and program.
 */
package fi.mivafen.ui.tablet.epg;

import fi.mivafen.domain.Channel;
import fi.mivafen.domain.EpgProgram;

public interface EpgShowDetailsListener {

    void onShowDetails(Channel channel, EpgChannelRowLayout channelLayout, EpgProgramCellLayout selectedCell, EpgProgram program);

    void onHideDetails(Channel channel, EpgChannelRowLayout channelLayout, EpgProgramCellLayout selectedCell, EpgProgram program);

}
