/*
 * Checks playability, guide ids and guide dates on domain objects built from small JSON objects.
 * Times are set relative to the real clock through at(), so the rules are tested against the
 * present rather than fixed instants.
 */
package fi.mivafen.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DomainRulesTest {
    private static final long MINUTE = 60000L;
    /**
     * Numeric zone offset such as +0200, the form the JSON airtime strings use.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * For example, at(now, -30) is thirty minutes before now in the JVM's zone. MINUTE is a long,
     * so the product cannot overflow an int.
     */
    private static String at(Date now, int minutes) {
        return FORMAT.format(new Date(now.getTime() + minutes * MINUTE));
    }

    @Test
    public void liveProgramsArePlayableWhileOnAirAndOthersUntilTheirPlayableTime() throws Exception {
        Date now = new Date();
        // Aired thirty minutes ago for sixty minutes, so it ends thirty minutes from now and is on
        // air. At 703 it aired ninety minutes ago, so it ended thirty minutes ago.
        Program onAir = new Program(new JSONObject().put("livefeed", true).put("airtime", at(now, -30)).put("duration", 60));
        Program ended = new Program(new JSONObject().put("livefeed", true).put("airtime", at(now, -90)).put("duration", 60));
        assertTrue(onAir.isPlayableAfter(now));
        assertFalse(onAir.isExpiredLiveProgram());
        assertFalse(ended.isPlayableAfter(now));
        assertTrue(ended.isExpiredLiveProgram());

        // Not live: playable an hour from now until six hundred minutes ahead. It fails once
        // endDate has passed, when playableAt is already past, or when neither field is given.
        assertTrue(new Program(new JSONObject().put("playableAt", at(now, 60)).put("endDate", at(now, 600))).isPlayableAfter(now));
        assertFalse(new Program(new JSONObject().put("playableAt", at(now, 60)).put("endDate", at(now, -1))).isPlayableAfter(now));
        assertFalse(new Program(new JSONObject().put("playableAt", at(now, -60))).isPlayableAfter(now));
        assertFalse(new Program(new JSONObject()).isPlayableAfter(now));
    }

    @Test
    public void epgIdsUseProgramIdThenSeriesIdThenTitleWithTheAirtime() throws Exception {
        String airtime = "2026-12-12T20:30:00+0200";
        // The id's time uses the JVM's zone, so the expected text is formatted the same way rather
        // than written out.
        String time = new SimpleDateFormat("yyyyMMdd-HH:mm").format(FORMAT.parse(airtime));
        JSONObject json = new JSONObject().put("title", "Uutiset").put("airtime", airtime).put("duration", 30);
        assertEquals("Uutiset|" + time, new EpgProgram(json).getId());
        // put changes the same object, so seriesId is still there when programId is added. That
        // shows programId wins over seriesId, which wins over title.
        assertEquals("s1|" + time, new EpgProgram(json.put("seriesId", "s1")).getId());
        assertEquals("p1|" + time, new EpgProgram(json.put("programId", "p1")).getId());
    }

    @Test
    public void theProgramGuideCoversTenDaysFromThreeDaysBackEachStartingAtFourInHelsinki() throws Exception {
        SimpleDateFormat helsinki = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        helsinki.setTimeZone(TimeZone.getTimeZone("Europe/Helsinki"));
        // From noon on a day, the guide starts three days earlier at 04:00 Helsinki time (index 3
        // is the given day) and runs six days past it. The hour is checked in Helsinki time on
        // every day.
        List<Date> dates = DailySchedule.epgDates(helsinki.parse("2026-03-30 12:00"));
        assertEquals(10, dates.size());
        assertEquals("2026-03-27 04:00", helsinki.format(dates.get(0)));
        assertEquals("2026-03-30 04:00", helsinki.format(dates.get(3)));
        assertEquals("2026-04-05 04:00", helsinki.format(dates.get(9)));
    }
}
