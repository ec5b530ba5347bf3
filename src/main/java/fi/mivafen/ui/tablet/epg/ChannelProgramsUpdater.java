/*
 * Places one channel's programs for a day into that channel's row of the guide. run gets or
 * creates the row through EpgContentLayout.getChannel and skips filler entries. It reuses a cell
 * whose tag equals the program's id, or else builds, wires and adds a new one, and then refreshes
 * the cell's data. Finally it moves every row's time marker to startDate, so each channel update
 * repositions all markers.
 */
package fi.mivafen.ui.tablet.epg;

import fi.mivafen.domain.Channel;
import fi.mivafen.domain.EpgProgram;
import fi.mivafen.infrastructure.dates.Dates;
import fi.mivafen.ui.shared.Layouts;

import java.util.Date;

final class ChannelProgramsUpdater implements Runnable {
    final EpgContentLayout contentLayout;
    final Channel channel;
    final Date startDate;

    ChannelProgramsUpdater(EpgContentLayout contentLayout, Channel channel, Date startDate) {
        this.contentLayout = contentLayout;
        this.channel = channel;
        this.startDate = startDate;
    }

    @Override
    public final void run() {
        EpgChannelRowLayout channelLayout = contentLayout.getChannel(channel);
        int index = 0;
        for (EpgProgram fillerAwareProgram : channel.programs) {
            if (!fillerAwareProgram.isFiller) {
                // The horizontal offset is four units per minute after startDate; a program airing
                // 90 minutes after startDate gets a margin of 360.
                int margin = Dates.minutesBetween(startDate, fillerAwareProgram.program.airtime) * 4;
                EpgProgramCellLayout programLayout = (EpgProgramCellLayout) channelLayout.findViewWithTag(fillerAwareProgram.getId());
                if (programLayout == null) {
                    // index advances only for newly built cells, so reused cells do not consume an
                    // index.
                    programLayout = new EpgProgramCellLayout(contentLayout.getContext(), fillerAwareProgram, index++);
                    programLayout.setOnClickListener(contentLayout.new ProgramSelectionListener(channel, channelLayout, fillerAwareProgram, programLayout));
                    // Width uses the same four-per-minute scale as the margin, so a 30-minute fill
                    // is 120 wide, with a fixed height of 75.
                    Layouts.RelativeLayoutParamsBuilder params = Layouts.newRelativeLayoutParams(contentLayout.getContext(), fillerAwareProgram.fillDuration * 4, 75).leftMargin(contentLayout.getContext(), margin);
                    channelLayout.programs.addView(programLayout, params);
                }
                programLayout.updateData(fillerAwareProgram);

            }
        }
        contentLayout.updateCurrentMarker(startDate);
    }
}
