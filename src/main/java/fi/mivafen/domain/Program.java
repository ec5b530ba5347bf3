/*
 * Models one program parsed from a JSON object, with its air and availability times, URLs, series
 * data and parental information, and answers whether it can be played at a given moment. A single
 * shared Filler instance, built from an empty JSON object through a private subclass, is returned
 * by filler() and is the only kind whose isFiller returns true. As a Playable it can be launched
 * and tracked the same way as a channel.
 */
package fi.mivafen.domain;

import com.google.common.base.Strings;

import fi.mivafen.infrastructure.JSONUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Program implements Playable, Serializable {
    private static final Filler filler = new Filler();
    
    /**
     * Mutable flag and the only non-final field; nothing in this class reads or sets it after
     * construction.
     */
    public boolean staleLiveFeed = false;
    
    public final Date airtime;
    public final Date playableAt;
    public final String channel;
    public final String description;
    public final Integer duration;
    public final Date endDate;
    public final Boolean free;
    public final Boolean livefeed;
    public final String launchURL;
    public final String programId;
    public final String seriesId;
    public final String serviceId;
    public final String subtitle;
    public final String title;
    public final String webURL;
    public final String agelimit;
    public final List<String> parentalTags;
    public final String teaserGroup;
    public final String imageURL;

    public Program(JSONObject data) {
        this.airtime = JSONUtils.getDate(data, "airtime");
        this.playableAt = JSONUtils.getDate(data, "playableAt");
        this.channel = JSONUtils.getString(data, "channel");
        this.description = JSONUtils.getString(data, "description");
        this.duration = JSONUtils.getInteger(data, "duration");
        this.endDate = JSONUtils.getDate(data, "endDate");
        // The last arguments are the defaults passed in, so a program counts as free and not live
        // unless the JSON says otherwise.
        this.free = JSONUtils.getBoolean(data, "free", Boolean.TRUE);
        this.livefeed = JSONUtils.getBoolean(data, "livefeed", Boolean.FALSE);
        // androidLaunchURL is given before webURL, and below the small image key is given before
        // the full one.
        this.launchURL = JSONUtils.getFirstNonEmptyString(data, "androidLaunchURL", "webURL");
        this.programId = JSONUtils.getString(data, "programId");
        this.seriesId = JSONUtils.getString(data, "seriesId");
        this.serviceId = JSONUtils.getString(data, "serviceId");
        this.subtitle = JSONUtils.getString(data, "subtitle");
        this.title = JSONUtils.getString(data, "title");
        this.webURL = JSONUtils.getString(data, "webURL");
        // "unknown" is passed as the fallback age limit.
        this.agelimit = JSONUtils.getNonEmptyStringOrElse(data, "agelimit", "unknown");
        this.parentalTags = JSONUtils.getStringList(data, "parentalTags");
        this.teaserGroup = JSONUtils.getString(data, "group");
        this.imageURL = JSONUtils.getFirstNonEmptyString(data, "imageURL_small", "imageURL");
    }

    private Program() {
        this(new JSONObject());
    }

    @Override
    public final String getTrackingCategory() {
        return "program";
    }

    /**
     * Gives "title - subtitle" when a subtitle exists, else just the title; for example title
     * "News" with subtitle "Evening" becomes "News - Evening".
     */
    @Override
    public final String getTrackingString() {
        return Strings.isNullOrEmpty(this.subtitle) ?
                this.title :
                this.title + " - " + this.subtitle;
    }

    public boolean isFiller() {
        return false;
    }

    public static Program filler() { return filler; }

    /**
     * Adds duration minutes to airtime in the default calendar; airtime 20:00 with duration 90
     * gives 21:30. Both fields must be set, since a null duration cannot be unboxed to int.
     */
    public final Date calculateEndTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.airtime);
        cal.add(Calendar.MINUTE, this.duration);
        return cal.getTime();
    }

    @Override
    public final String getWebUrl() { return this.webURL; }

    @Override
    public final String getLaunchUrl() { return this.launchURL; }

    /**
     * True unless the URL is exactly the empty string.
     */
    public final boolean hasLaunchURL() { return !String.valueOf(this.launchURL).isEmpty(); }

    public final boolean hasWebURL() { return !String.valueOf(this.webURL).isEmpty(); }

    /**
     * For live feeds only the computed end time counts: the result is true when the end time is
     * after the given date. Other programs need a playableAt that is after the date and an endDate
     * that is absent or not before the date.
     */
    public final boolean isPlayableAfter(Date date) {
        if (this.livefeed) {
            Date endTime = calculateEndTime();
            return !endTime.before(date) && endTime.after(date);
        } else {
            return this.playableAt != null && !expiresBefore(date) && this.playableAt.after(date);
        }
    }

    /**
     * Checked against the current clock; for example a live program airing at 20:00 for 60 minutes
     * counts as expired from 21:00 on.
     */
    public final boolean isExpiredLiveProgram() {
        return this.livefeed && !isPlayableAfter(new Date());
    }

    @Override
    public final String getServiceId() { return serviceId; }

    public final boolean hasSeriesId() { return !String.valueOf(seriesId).isEmpty(); }

    @Override
    public String toString() {
        return
                "programId: " + this.programId + ", title: " + this.title +
                ", seriesId: " + this.seriesId + ", serviceId: " + this.serviceId +
                ", free: " + this.free + ", duration: " + this.duration +
                ", webURL: " + this.webURL + ", launchURL: " + this.launchURL +
                ", airtime: " + this.airtime + ", playableAt: " + this.playableAt +
                ", endDate: " + this.endDate;
    }

    /**
     * A null endDate means the program never expires.
     */
    public final boolean expiresBefore(Date date) {
        return this.endDate != null && this.endDate.before(date);
    }

    /**
     * Only filler() exposes an instance; the private constructor chain passes an empty JSON
     * object, so every field holds whatever JSONUtils returns for a missing key.
     */
    private static final class Filler extends Program {
        private Filler() { super(); }

        @Override
        public final boolean isFiller() { return true; }
    }
}
