/*
 * Turns JSON from the data feeds into domain objects: app store URL maps, daily guide schedules,
 * flat program lists and categories. Category lists hold indexes into allPrograms rather than
 * whole programs, so an instance must have allPrograms filled before parseCategory or
 * parseProgramIdList runs. The static methods need no such state.
 */
package fi.mivafen.infrastructure;

import com.google.common.collect.Lists;

import fi.mivafen.domain.Category;
import fi.mivafen.domain.Channel;
import fi.mivafen.domain.DailySchedule;
import fi.mivafen.domain.Program;
import fi.mivafen.domain.ProgramList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataParsingFunctions {
	private static final String TAG = DataParsingFunctions.class
			.getSimpleName();
	List<Program> allPrograms = null;
	
	static HashMap<String, String> parseAppStoreUrls(JSONObject parsedData) throws JSONException {
		HashMap<String, String> parsedAppStoreUrls = new HashMap<String, String>();
		// The keys are copied into a list before iteration; only non-empty strings are kept, so an
		// empty URL leaves its key out of the map.
		for (String key : Lists.newArrayList(parsedData.keys())) {
			String url = parsedData.getString(key);
			if (url != null && url.length() > 0) {
				parsedAppStoreUrls.put(key, url);
			}				
		}
		return parsedAppStoreUrls;
	}

	static DailySchedule parseEpg(Date day, JSONArray channelData)
			throws JSONException {
		List<Channel> channels = new ArrayList<Channel>();
		for (int i = 0; i < channelData.length(); i++) {
			JSONObject channelEpgData = channelData.getJSONObject(i);
			channels.add(new Channel(channelEpgData));
		}
		return new DailySchedule(day, channels);
	}

	public DataParsingFunctions() {
	}

	/**
	 * Each list object needs "title" and "programs"; if either is missing, JSONException is thrown
	 * and no Category is built.
	 */
	final Category parseCategory(JSONArray lists, String caption, int id)
			throws JSONException {
		List<ProgramList> listOfLists = new ArrayList<ProgramList>();
		for (int i = 0; i < lists.length(); i++) {
			JSONObject list = lists.getJSONObject(i);
			JSONArray programs = list.getJSONArray("programs");
			listOfLists.add(parseProgramIdList(list.getString("title"), programs));
		}
		return new Category(caption, listOfLists, id);
	}

	// Program lists refer to entries of allPrograms by index
	final ProgramList parseProgramIdList(String title, JSONArray programs)
			throws JSONException {
		List<Program> programList = new ArrayList<Program>();
		for (int i = 0; i < programs.length(); i++) {
			int ref = programs.getInt(i);
			// With allPrograms still null this throws NullPointerException, and an index outside
			// its size throws IndexOutOfBoundsException; for example reference 2 picks the third
			// parsed program.
			programList.add(allPrograms.get(ref));
		}
		return new ProgramList(title, programList);
	}

	static List<Program> parseList(JSONArray programs) throws JSONException {
		List<Program> programList = new ArrayList<Program>();
		for (int i = 0; i < programs.length(); i++) {
			programList.add(new Program(programs.getJSONObject(i)));
		}
		return programList;
	}

	static ProgramList parseList(String name, JSONArray programs)
			throws JSONException {
		// Parses the same way as the unnamed overload, then wraps the result in a named
		// ProgramList.
		return new ProgramList(name, parseList(programs));
	}
}
