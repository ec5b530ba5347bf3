/*
 * Thin strip whose colour marks a program's broadcast status in the guide. update() gives an
 * override colour priority; otherwise it checks for net TV availability now, then live on air now,
 * then online later, and uses transparent if none of these apply. The private constructor and the
 * three nested subclasses produce fixed-colour strips for the legend.
 */
package fi.mivafen.ui.tablet.epg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import fi.mivafen.domain.EpgProgram;
import fi.mivafen.domain.Program;
import fi.mivafen.ui.shared.Layouts;

import java.util.Date;

class ProgramBroadcastColor extends View {

    static final int NET_TV_COLOR = Color.parseColor("#FFC600");
    static final int NET_TV_WILL_BE_ONLINE_COLOR = Color.parseColor("#e570f5");
    /**
     * When non-null this colour wins over the computed status; the cell sets it to black while
     * selected.
     */
    Integer overrideColor = null;
    EpgProgram epgProgram;

    public ProgramBroadcastColor(Context context, EpgProgram epgProgram) {
        super(context);
        this.epgProgram = epgProgram;
        // The strip is always 8 tall and full width.
        setLayoutParams(Layouts.newLayoutParams(context, ViewGroup.LayoutParams.MATCH_PARENT, 8));
    }

    /**
     * epgProgram is null here, so the override must be set before update runs, or update would
     * dereference the missing program.
     */
    private ProgramBroadcastColor(Context context, int backgroundColor) {
        this(context, null);
        setOverrideColor(backgroundColor);
    }

    public final void setOverrideColor(int color) {
        this.overrideColor = color;
        update();
    }

    /**
     * Net TV availability is checked first, so a program that is both playable now and live shows
     * the net TV colour, not cyan.
     */
    public final void update() {
        final int color;
        if (overrideColor != null) {
            color = overrideColor;
        } else {
            Program program = epgProgram.program;
            Date now = new Date();
            // playable on net tv right now
            boolean netTvNow = program.hasLaunchURL()
                    && program.playableAt != null
                    && !(program.livefeed && program.airtime.after(now))
                    && !program.expiresBefore(new Date())
                    && program.playableAt.before(now);
            if (netTvNow) {
                color = NET_TV_COLOR;
            } else {
                // live program that is on air right now
                boolean liveNow = false;
                if (epgProgram.isLive) {
                    // Duration is in minutes and converted to milliseconds, so a 30-minute program
                    // ends 1,800,000 ms after its airtime.
                    Date end = new Date(program.airtime.getTime() + program.duration * 60 * 1000);
                    Date current = new Date();
                    liveNow = program.airtime.before(current) && end.after(current);
                }
                if (liveNow) {
                    color = Color.CYAN;
                } else if (epgProgram.willBeOnline || program.isPlayableAfter(new Date())) {
                    color = NET_TV_WILL_BE_ONLINE_COLOR;
                } else {
                    color = Color.TRANSPARENT;
                }
            }
        }
        setBackgroundColor(color);
    }

    static final class NetTvLive extends ProgramBroadcastColor {
        public NetTvLive(Context context) {
            super(context, Color.CYAN);
        }
    }

    static final class WillBeOnline extends ProgramBroadcastColor {
        public WillBeOnline(Context context) {
            super(context, NET_TV_WILL_BE_ONLINE_COLOR);
        }
    }

    static final class NetTv extends ProgramBroadcastColor {
        public NetTv(Context context) {
            super(context, NET_TV_COLOR);
        }
    }
}
