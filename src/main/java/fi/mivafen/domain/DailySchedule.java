/*
 * Groups the channels of one guide day under a date normalized to 04:00 Helsinki time, and
 * computes the run of days for which guide data is requested.
 */
package fi.mivafen.domain;

import com.google.common.collect.ImmutableList;

import fi.mivafen.infrastructure.dates.Dates;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class DailySchedule implements Serializable {
	/**
	 * Keeps the caller's map itself, without copying or wrapping it.
	 */
	public static final class DailySchedulesPerDay implements Serializable { 
		public final Map<Date, DailySchedule> schedules;

		public DailySchedulesPerDay(Map<Date, DailySchedule> schedules) {
			super();
			this.schedules = schedules;
		}
		
	}
	
	public DailySchedule(Date start, List<Channel> channels) {
		super();
		this.date = startOfDate(start);
		this.channels = channels;
	}
	
	private final Date date;
	public final List<Channel> channels;
	
	/**
	 * Keeps the input's calendar day in the Helsinki zone and replaces its time with 04:00:00.000,
	 * so the result can be earlier or later than the input; for example 02:30 and 23:10 of the
	 * same Helsinki day both map to 04:00 of that day.
	 */
	public static Date startOfDate(Date dateOfEvent) {
		TimeZone tz = TimeZone.getTimeZone("Europe/Helsinki");
		GregorianCalendar c = new GregorianCalendar(tz);
		c.setTime(dateOfEvent);
		c.set(Calendar.HOUR_OF_DAY, 4);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static Date calculateStartDateForEPG(Date startDate) {
		 return startOfDate(Dates.daysBefore(startDate, 3));
	}

	/**
	 * Returns ten dates: the normalized start from calculateStartDateForEPG, then nine more from
	 * Dates.daysAfter with offsets one to nine, each normalized again; the ImmutableList copy
	 * cannot be modified by callers.
	 */
	public static List<Date> epgDates(Date startDate) {
		List<Date> dates = new ArrayList<Date>();
		Date start = calculateStartDateForEPG(startDate);
		dates.add(start);
		for (int i=1; i<10; i++) {
			dates.add(startOfDate(Dates.daysAfter(start, i)));
		}
		return ImmutableList.copyOf(dates);
	}
	
	
	
}
