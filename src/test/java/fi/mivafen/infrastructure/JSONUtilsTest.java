/*
 * Checks JSONUtils' fallbacks for absent keys, JSON null and empty strings, and its date parsing
 * with and without an offset.
 */
package fi.mivafen.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class JSONUtilsTest {
    @Test
    public void missingNullAndEmptyValuesFallBack() throws Exception {
        JSONObject json = new JSONObject().put("a", JSONObject.NULL).put("b", "").put("c", "x").put("tags", new JSONArray().put("fi_sex"));
        // JSON null reads as an empty string, the same as a missing key.
        assertEquals("", JSONUtils.getString(json, "a"));
        assertEquals("", JSONUtils.getString(json, "missing"));
        assertEquals("unknown", JSONUtils.getNonEmptyStringOrElse(json, "b", "unknown"));
        // a is null and b is empty, so both are skipped and c is returned.
        assertEquals("x", JSONUtils.getFirstNonEmptyString(json, "a", "b", "c"));
        assertEquals(Boolean.TRUE, JSONUtils.getBoolean(json, "missing", Boolean.TRUE));
        assertNull(JSONUtils.getInteger(json, "missing"));
        // With no default, a missing integer is null; the overload returns the given default.
        assertEquals(7, JSONUtils.getInteger(json, "missing", 7));
        assertEquals(List.of("fi_sex"), JSONUtils.getStringList(json, "tags"));
        // An empty string yields null rather than an exception.
        assertNull(JSONUtils.getDate(json, "b"));
    }

    @Test
    public void datesParseWithAndWithoutAZoneOffset() throws Exception {
        JSONObject json = new JSONObject().put("zoned", "2026-12-12T20:30:00+0200").put("local", "2026-12-12T20:30:00");
        assertEquals(1797100200000L, JSONUtils.getDate(json, "zoned").getTime());
        // Without an offset the text is read in the default zone, so local fields are compared
        // instead of epoch milliseconds, and the check holds in any zone.
        java.util.Calendar local = java.util.Calendar.getInstance();
        local.setTime(JSONUtils.getDate(json, "local"));
        assertEquals(20, local.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, local.get(java.util.Calendar.MINUTE));
    }
}
