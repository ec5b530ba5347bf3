/*
 * Builds the left-hand logo block for one channel. A 160 by 75 row holds the channel logo and,
 * when the channel has a web or launch URL, a play button. Below it sit an expansion that starts
 * at zero height and a one-unit divider line. EpgChannelLogoListLayout opens this expansion beside
 * the grid row whose program details are shown.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.common.base.Strings;

import fi.mivafen.R;
import fi.mivafen.domain.Channel;
import fi.mivafen.domain.Playable;
import fi.mivafen.infrastructure.Analytics;
import fi.mivafen.ui.shared.Layouts;
import fi.mivafen.ui.shared.PlayButtonOnClickListener;
import fi.mivafen.ui.shared.ServiceResource;
import fi.mivafen.ui.shared.VerticalLinearLayout;
import fi.mivafen.ui.tablet.programlist.InstallPlayerDialog;

public class EpgChannelLogoLayout extends VerticalLinearLayout {

    public final Expansion expansion;

    public EpgChannelLogoLayout(final Context context, final Channel channel) {
        super(context);
        this.expansion = new Expansion(context);
        LinearLayout channelLogo = new LinearLayout(context);
        final ImageView channelLogoImage = new ImageView(this.getContext());
        // valueOf throws IllegalArgumentException when the normalized name matches no constant;
        // for example "yle-tv1" becomes YLE_TV1, so any channel missing from ChannelResource fails
        // construction here.
        channelLogoImage.setImageResource(ChannelResource.valueOf(channel.name.toUpperCase().replace('-', '_')).channelLogo);
        Layouts.LinearLayoutParamsBuilder logoParams = Layouts.newLinearLayoutParams(context, 120, 75);
        logoParams.gravity = Gravity.LEFT;
        channelLogo.addView(channelLogoImage, logoParams);
        if (!Strings.isNullOrEmpty(channel.webURL) || !Strings.isNullOrEmpty(channel.launchURL)) {
            ImageView button = new ImageView(this.getContext());
            button.setImageResource(R.drawable.play_epg_channel_button);
            // On play, the view is reported to Analytics under the guide screen name. When the
            // player app is missing, an install dialog is shown and given this same callback, and
            // the install prompt is recorded with the service's app store URL.
            PlayButtonOnClickListener.PlayButtonCallback playButtonCallback = new PlayButtonOnClickListener.PlayButtonCallback() {
                @Override
                public void playButtonClicked(final Playable videoInfo) {
                    Analytics.trackProgramView(getContext(), "Ohjelmaopas", "Ohjelmaopas", videoInfo);
                }

                @Override
                public void playerNotInstalled(final Playable videoInfo) {
                    new InstallPlayerDialog(context, videoInfo, this).show();
                    Analytics.trackPlayerInstallImpression(getContext(),
                            videoInfo.getServiceId(),
                            ServiceResource.getServiceResource(videoInfo.getServiceId()).appStoreUrl);
                }
            };
            // The channel itself is the Playable, so the button plays the live channel rather than
            // a single program.
            button.setOnClickListener(new PlayButtonOnClickListener(playButtonCallback) {
                @Override
                protected Playable getPlayable() {
                    return channel;
                }
            });
            Layouts.LinearLayoutParamsBuilder buttonParams = Layouts.newLinearLayoutParams(context, 40, 75);
            buttonParams.gravity = Gravity.RIGHT;
            channelLogo.addView(button, buttonParams);
        }
        Layouts.LinearLayoutParamsBuilder channelLogoParams = Layouts.newLinearLayoutParams(getContext(), 160, 75);
        channelLogoParams.gravity = Gravity.CENTER_VERTICAL;
        addView(channelLogo, channelLogoParams);
        // Height 0 keeps the expansion collapsed until its show is called.
        addView(expansion, Layouts.newLinearLayoutParams(getContext(), ViewGroup.LayoutParams.FILL_PARENT, 0));
        View divider = new View(getContext());
        divider.setBackgroundColor(EpgContentLayout.CHANNEL_DIVIDER_COLOR);
        // The divider reuses the grid's channel divider colour, so the logo column lines match the
        // row dividers.
        addView(divider, Layouts.newLinearLayoutParams(getContext(), ViewGroup.LayoutParams.FILL_PARENT, 1));
    }

}
