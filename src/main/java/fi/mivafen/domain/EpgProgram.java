/*
 * Reads one guide entry from JSON: its filler, live and online flags, its durations, and the full
 * Program parsed from the same object. It also derives a text key that identifies a single airing.
 */
package fi.mivafen.domain;

import com.google.common.base.Strings;

import fi.mivafen.infrastructure.JSONUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public final class EpgProgram implements Serializable {
    public final Program program;
    public final boolean isFiller;
    public final boolean isLive;
    public final int duration;
    public final int fillDuration;
    public final boolean willBeOnline;

    public EpgProgram(JSONObject data) {
        this.isFiller = JSONUtils.getBoolean(data, "filler", Boolean.FALSE);
        this.duration = JSONUtils.getInteger(data, "duration");
        int actualFillDuration = JSONUtils.getInteger(data, "fillDuration", duration);
        // A fill duration that is missing or zero falls back to duration; for example duration 45
        // with fillDuration 0 gives 45.
        this.fillDuration = actualFillDuration == 0 ? duration : actualFillDuration;
        this.isLive = JSONUtils.getBoolean(data, "live", Boolean.FALSE);
        this.willBeOnline = JSONUtils.getBoolean(data, "willBeOnline", Boolean.FALSE);
        this.program = new Program(data);
    }

	/**
	 * Uses programId, else seriesId, else title, then appends "|" and the airtime as
	 * yyyyMMdd-HH:mm in the default time zone, so the same program airing at another minute gets a
	 * different id.
	 */
	public final String getId() {
		StringBuilder sb = new StringBuilder();
		if (Strings.isNullOrEmpty(this.program.programId)) {
			if (Strings.isNullOrEmpty(this.program.seriesId)) {
				sb.append(this.program.title);
			} else {
				sb.append(this.program.seriesId);
			}
		} else {
			sb.append(this.program.programId);
		}
		SimpleDateFormat programIdFormat = new SimpleDateFormat("yyyyMMdd-HH:mm"); 
		sb.append("|").append(programIdFormat.format(this.program.airtime));
		return sb.toString();
	}
}
