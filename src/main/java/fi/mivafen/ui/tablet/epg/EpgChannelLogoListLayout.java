/*
 * Keeps the column of channel logos in step with the details opened in the guide grid. As an
 * EpgShowDetailsListener it opens the expansion of the chosen channel's logo block.
 * bottomExpansion, always the last child, is shown while one expansion is swapped for another and
 * hidden once the new one is shown.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.graphics.Color;

import fi.mivafen.domain.Channel;
import fi.mivafen.domain.EpgProgram;
import fi.mivafen.infrastructure.Callback;
import fi.mivafen.ui.shared.VerticalLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EpgChannelLogoListLayout extends VerticalLinearLayout implements EpgShowDetailsListener {
    
    Expansion bottomExpansion;
    List<Channel> channels;
    private Expansion detailsExpansion;
    
    public EpgChannelLogoListLayout(Context context) {
        super(context);
        this.setBackgroundColor(Color.parseColor("#b0b0b0"));
        bottomExpansion = new Expansion(context);
    }

    /**
     * Adds a logo row for each channel not shown yet, in the order of channels, with
     * bottomExpansion kept last; called for each loaded day, so a channel is added only once.
     */
    public final void fillWithChannels(List<Channel> newChannels) {
        // The first call creates the list and adds bottomExpansion, which the later inserts at
        // channels.size() keep last.
        if (channels == null) {
            channels = new ArrayList<Channel>();
            addView(bottomExpansion);
        }
        for (Channel channel : newChannels) {
            if (!channels.contains(channel)) {
                addView(new EpgChannelLogoLayout(getContext(), channel), channels.size());
                channels.add(channel);
            }
        }
    }

    @Override
    public final void onShowDetails(Channel channel, EpgChannelRowLayout row, EpgProgramCellLayout programLayout, EpgProgram program) {
        Expansion oldExpansion = detailsExpansion;
        // Child index equals the channel's position in channels because logos are inserted in that
        // order before bottomExpansion; the channel must already have been added by
        // fillWithChannels.
        EpgChannelLogoLayout logo = (EpgChannelLogoLayout) this.getChildAt(channels.indexOf(channel));
        detailsExpansion = logo.expansion;
        // With another expansion open, bottomExpansion is shown first and the new expansion opens
        // only in the callback passed to the old one's hide.
        if (oldExpansion != null) {
            bottomExpansion.show(Expansion.noop);
            oldExpansion.hide(new Callback() {
                @Override
                public void apply(Object result) {
                    detailsExpansion.show(Expansion.noop);
                    bottomExpansion.hide(Expansion.noop);
                }
            });
        } else {
            detailsExpansion.show(Expansion.noop);
            bottomExpansion.hide(Expansion.noop);
        }
    }

    @Override
    public final void onHideDetails(Channel channel, EpgChannelRowLayout row, EpgProgramCellLayout program, EpgProgram episode) {
        closeExpansion();
    }

    public final void closeExpansion() {
        // The local copy is both shown and wrapped in the HideExpansion callback passed to its own
        // show.
        Expansion bottomExpansion = this.bottomExpansion;
        bottomExpansion.show(new HideExpansion(bottomExpansion));
        // detailsExpansion stays null until the first show, so there may be nothing to hide yet.
        if (detailsExpansion != null) {
            detailsExpansion.hide(Expansion.noop);
        }
    }
    
}
