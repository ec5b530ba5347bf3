package fi.mivafen.infrastructure.dates;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Helpful methods for date operations.
 */
public final class Dates {
  public static Date now() { return new Date(); }

  public static Date daysAfter(Date date, int numberOfDays) {
    // Adds whole 24-hour spans in milliseconds, ignoring calendar days, so across a DST change the
    // wall-clock time shifts by the DST amount.
    return new Date(date.getTime() + TimeUnit.DAYS.toMillis(numberOfDays));
  }

  public static Date daysBefore(Date date, int numberOfDays) {
    return daysAfter(date, -numberOfDays);
  }

  /** Return the date 72 hours before the given date. */
  public static Date seventyTwoHoursBefore(Date date) {
    // E.g. 15.6. 12:00 gives 12.6. 12:00.
    return new Date(date.getTime() - TimeUnit.HOURS.toMillis(72));
  }

  /** Return the number of minutes since the given date. */
  public static int minutesSince(final Date startDate) {
    return minutesBetween(startDate, new Date()); 
  }

  /** Return the number of minutes between two dates. */
  public static int minutesBetween(final Date startDate, final Date endDate) {
    final int startDstOffset = dstOffset(startDate);
    final int endDstOffset = dstOffset(endDate);

    // Adds the DST offset difference so the result counts wall-clock minutes: spanning a
    // spring-forward of one hour, 120 real minutes report as 180. Truncates toward zero.
    return (int) ((endDate.getTime() - startDate.getTime()
        + (endDstOffset - startDstOffset)) / 60000);
  }

  /** Get the Daylight Savings Time offset for the given date, in milliseconds. */
  private static int dstOffset(final Date dt) {
    final Calendar cal = Calendar.getInstance();
    cal.setTime(dt);
    // Zero outside daylight saving time, using the default time zone.
    return cal.get(Calendar.DST_OFFSET);
  }

  /**
   * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday must stay first.
   */
  private static final String[] days = { "Sunnuntai", "Maanantai", "Tiistai", "Keskiviikko", "Torstai", "Perjantai", "Lauantai" }; 

  /** 
   * Return a given date in format Day d.M. (e.g., Tiistai 15.6.).
   */
  public static String formatDate(final Date date) {
    final SimpleDateFormat format = new SimpleDateFormat("d.M.", new Locale("FI", "fi"));
    final GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(date);
    // DAY_OF_WEEK runs 1 (Sunday) to 7, giving indices 0 to 6.
    return days[cal.get(Calendar.DAY_OF_WEEK)-1] + " "
        + format.format(date);
  }

  /**
   * Return a given date in the default locale's date and time format.
   * 
   * @param date date
   * @return the date formatted
   */
  public static String formatDateAndTime(final Date date) {
    return DateFormat.getDateTimeInstance().format(date);
  }
}
