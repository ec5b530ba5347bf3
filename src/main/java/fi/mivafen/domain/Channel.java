/*
 * Builds one channel of a daily program guide from a JSON object: its name, its service id, each
 * entry of the "data" array turned into an EpgProgram, and optional live-stream URLs. Channels are
 * hashed and compared by name alone, and the Playable methods let one be launched and tracked like
 * a program.
 */
package fi.mivafen.domain;

import fi.mivafen.infrastructure.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Channel implements Playable, Serializable {
	public final String webURL;
	public final String serviceId;
	public final String name;
	public final List<EpgProgram> programs;
	public final String launchURL;

	public Channel(JSONObject data) throws JSONException {
		this.name = JSONUtils.getString(data, "channel");
		this.serviceId = JSONUtils.getString(data, "serviceId");
		List<EpgProgram> epgPrograms = new ArrayList<EpgProgram>();
		// getJSONArray throws JSONException when "data" is absent, so every channel object must
		// carry a program array, even an empty one.
		JSONArray programData = data.getJSONArray("data");
		for (int p = 0; p < programData.length(); p++) {
			epgPrograms.add(new EpgProgram(programData.getJSONObject(p)));
		}
		this.programs = Collections.unmodifiableList(epgPrograms);
		// The "live" object is optional; without it both URLs stay null, so callers of getWebUrl
		// and getLaunchUrl must handle null.
		JSONObject live = data.optJSONObject("live");
		if (live != null) {
			this.webURL = JSONUtils.getString(live, "webURL");
			this.launchURL = JSONUtils.getString(live, "androidLaunchURL"); 
		} else {
			this.webURL = null;
			this.launchURL = null;
		}
	}

	@Override
	public final int hashCode() {
		return this.name.hashCode();
	}

	/**
	 * Equality uses only the name, which keeps it consistent with hashCode, so channels built from
	 * different days with the same name are equal.
	 */
	@Override
	public final boolean equals(Object other) {
		boolean instanceOf = other.getClass().equals(this.getClass());
		return instanceOf ? this.name.equals(((Channel) other).name) : false;
	}

	@Override
	public final String toString() {
		return "[Channel: " + this.name + "]";
	}
	
	@Override
	public final String getWebUrl() {
		return this.webURL;
	}

	@Override
	public final String getLaunchUrl() {
		return this.launchURL;
	}

	@Override
	public final String getServiceId() {
		return this.serviceId;
	}

	@Override
	public final String getTrackingCategory() {
		return "channel";
	}

	@Override
	public final String getTrackingString() {
		return this.name;
	}
}
