/*
 * Parses a reply of two programs and a program list whose entries are indexes into them. It checks
 * that the category's lists hold the parsed Program objects themselves, and that defaults, flags
 * and dates come through.
 */
package fi.mivafen.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.mivafen.domain.Category;
import fi.mivafen.domain.Program;
import fi.mivafen.domain.ProgramList;

@RunWith(RobolectricTestRunner.class)
public class DataParsingFunctionsTest {

    @Test
    public void categoryListsPointIntoTheProgramsOfTheReply() throws Exception {
        JSONArray programs = new JSONArray()
                .put(new JSONObject().put("title", "Uutiset").put("serviceId", "areena").put("free", true)
                        .put("airtime", "2026-12-12T20:30:00+0200").put("duration", 30))
                .put(new JSONObject().put("title", "Elokuva").put("serviceId", "ruutu").put("free", false)
                        .put("imageURL", "http://127.0.0.1/i.png").put("agelimit", ""));
        // The list's entries 1 and 0 index the programs array, so the list holds the film first
        // and then the news.
        JSONArray lists = new JSONArray().put(new JSONObject().put("title", "Uusimmat").put("programs", new JSONArray().put(1).put(0)));

        DataParsingFunctions parser = new DataParsingFunctions();
        // allPrograms must be set before parseCategory, because the indexes resolve against it.
        parser.allPrograms = DataParsingFunctions.parseList(programs);
        Category category = parser.parseCategory(lists, "Elokuvat", 7);

        assertEquals("Elokuvat", category.title);
        assertEquals(7, category.id);
        ProgramList list = category.programLists.get(0);
        assertEquals("Uusimmat", list.title);
        // The same instance as in allPrograms, not a copy.
        assertSame(parser.allPrograms.get(1), list.programs.get(0));
        Program film = list.programs.get(0);
        assertFalse(film.free);
        // An empty agelimit falls back to "unknown".
        assertEquals("unknown", film.agelimit);
        assertEquals("http://127.0.0.1/i.png", film.imageURL);
        Program news = list.programs.get(1);
        assertTrue(news.free);
        assertEquals(30, news.duration.intValue());
        // 20:30 at +0200 is 18:30 UTC on that day, 1797100200000 ms since the epoch, so the offset
        // is applied.
        assertEquals(1797100200000L, news.airtime.getTime());
    }
}
