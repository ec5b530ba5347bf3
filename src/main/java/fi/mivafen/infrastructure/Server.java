/*
 * Client for the listings backend. DataUpdater fetches the categories document, parses it into
 * ProgramData and reports success or failure to a state machine; on tablets it also fetches one
 * EPG document per date in sequence and writes them to the EPG cache in one update. Search and
 * series lookups cancel the context's pending requests, fetch a JSON array and post the parsed
 * list to the main thread. The listener methods only register callbacks with the state machine or
 * the program-data cache.
 */
package fi.mivafen.infrastructure;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.collect.Maps;
import com.loopj.android.http.AsyncHttpClient;

import fi.mivafen.application.DataCache;
import fi.mivafen.domain.Category;
import fi.mivafen.domain.DailySchedule;
import fi.mivafen.domain.Program;
import fi.mivafen.domain.ProgramData;
import fi.mivafen.domain.ProgramList;
import fi.mivafen.ui.shared.ServiceResource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {

  public static final String TAG = Server.class.getSimpleName();

  public final DataCache<ProgramData> programDataCache;
  private final DataCache<DailySchedule.DailySchedulesPerDay> epgDataCache;
  public final DataLoadingState stateMachine;
  private final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
  /**
   * The backend root can be overridden with the fi.mivafen.server system property.
   */
  private final String baseUrl = System.getProperty("fi.mivafen.server", "https://www.tvlistings.example");
  public ScheduledExecutorService executor;

  public Server(DataCache<ProgramData> programDataCache, DataCache<DailySchedule.DailySchedulesPerDay> epgDataCache) {
    this.programDataCache = programDataCache;
    this.epgDataCache = epgDataCache;
    // The machine shares the program-data cache, so data it accepts from the network lands in the
    // same cache that getFrontPageContent listens to.
    this.stateMachine = new StartUpStateMachine(programDataCache);
  }

  private AsyncHttpClient client = new AsyncHttpClient() {
    {
      // Instance initializer of the anonymous subclass: gives the underlying HttpClient 10-second
      // limits for getting a pooled connection, connecting and reading, plus a fixed user agent.
      HttpParams httpParams = getHttpClient().getParams();
      ConnManagerParams.setTimeout(httpParams, 10000);
      HttpConnectionParams.setSoTimeout(httpParams, 10000);
      HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
      HttpProtocolParams.setUserAgent(httpParams, "TvListings/1.0 Android");
    }
  };

  private void loadJSONArray(Context context, String url, Callback<JSONArray> callback) {
    Log.d(TAG, "Loading a JSON array from " + url);
    // Uses the handler without an error callback, so a failed search or series request is only
    // logged and the caller's callback is never called.
    client.get(context, url, new LoadJSONCallbackHandler(url, callback));
  }

  /**
   * Both callbacks are wrapped to run on the main thread; the state machine decides when they
   * fire, at once if data is already ready.
   */
  public final void onceOnDataLoaded(Context context, Callback<ProgramData> onSuccess, Callback<Throwable> onError) {
    stateMachine.addDataLoadedListener(new ProgramDataCallback(this, context, onSuccess, onError));
  }

  /**
   * Registers nothing; whoever applies the returned adapter with ProgramData gets that data's
   * frontpage delivered to callback on the main thread.
   */
  public final Callback<ProgramData> updateCategories(Context context, Callback<Category> callback) {
    return new FrontpageCallback(this, context, callback);
  }

  public final void getFrontPageContent(Context context, Callback<ProgramList> callback) {
    // Every program-data cache update then posts the teasers list to callback on the main thread.
    programDataCache.addDataUpdatedListener(new TeasersCallback(this, context, callback));
  }

  public final void search(final Context context, final String term, final Callback<ProgramList> callback) {
    // Cancels requests still pending for this context, such as an earlier search, interrupting
    // them so the response handler skips their replies.
    client.cancelRequests(context, true);
    String searchURL = baseUrl + "/api/mobile/search/" + urlEncode(term);
    loadJSONArray(context, searchURL, new Callback<JSONArray>() {
      public void apply(JSONArray json) {
        try {
          new Handler(context.getMainLooper()).post(new MainThreadCallback(callback,
            DataParsingFunctions.parseList(term, json)));
        }
        catch (JSONException e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  private static String urlEncode(String url) {
    try {
      // URLEncoder uses form encoding with + for spaces; turning that into %20 suits a path
      // segment, so "a b" becomes a%20b, while a literal plus is already %2B.
      url = URLEncoder.encode(url, "UTF-8").replace("+", "%20");
    }
    catch (UnsupportedEncodingException e) {
      // On failure the text is returned unencoded.
      Log.e(TAG, "Server#urlEncode() failed encoding '" + url + "': " + e);
    }
    return url;
  }

  public final void getSeries(final Context context, final Program program, final Callback<ProgramList> callback) {
    client.cancelRequests(context, true);
    // Each id is encoded on its own, so a slash inside an id cannot add a path segment.
    String seriesURL = baseUrl + "/api/mobile/series/" + urlEncode(program.serviceId) + "/" + urlEncode(program.seriesId);
    loadJSONArray(context, seriesURL, new Callback<JSONArray>() {
      public void apply(JSONArray json) {
        try {
          new Handler(context.getMainLooper()).post(new MainThreadCallback(callback,
            DataParsingFunctions.parseList(program.title, json)));
        }
        catch (JSONException e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  /**
   * Runnable that starts one full data load; it reports to the state machine given here, which can
   * differ from the Server's own field.
   */
  public final class DataUpdater implements Runnable {
    final DataLoadingState stateMachine;

    public DataUpdater(DataLoadingState stateMachine) {
      this.stateMachine = stateMachine;
    }

    /**
     * loopj 1.4.4 hands JSON replies to the Looper of the thread that made the request, so the
     * requests are made on the main thread.
     */
    public final void run() {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        public void run() {
          load();
        }
      });
    }

    private void load() {
      final String url = baseUrl + "/api/v3/categories/mobile.json";
      // Any missing key or wrong type in the reply throws and is caught below as a load error, so
      // the whole load fails rather than yielding partial data.
      client.get(null, url, new LoadJSONCallbackHandler(url, new Callback<JSONObject>() {
        public void apply(JSONObject object) {
          try {
            DataParsingFunctions parser = new DataParsingFunctions();

            // programs
            parser.allPrograms = DataParsingFunctions.parseList(object.getJSONArray("programs"));

            // teasers
            ProgramList teasers = parser.parseProgramIdList("Teasers", object.getJSONArray("lift"));

            // frontpage
            Category frontpage = parser.parseCategory(object.getJSONArray("frontpage"), "Etusivu", 0);

            // categories
            JSONArray jsonCategories = object.getJSONArray("categories");
            List<Category> categories = new ArrayList<Category>();

            for (int i = 0; i < jsonCategories.length(); i++) {
              JSONObject category = jsonCategories.getJSONObject(i);
              // Every category entry needs lists, title and id.
              categories.add(parser.parseCategory(category.getJSONArray("lists"), category.getString("title"), category.getInt("id")));
            }

            // service configuration
            JSONObject serviceConfiguration = object.getJSONObject("configuration");
            JSONObject appStoreUrls = serviceConfiguration.getJSONObject("androidStoreUrls");
            HashMap<String, String> urls = DataParsingFunctions.parseAppStoreUrls(appStoreUrls);
            // Store URLs are published to ServiceResource before the state machine hears of the
            // data.
            ServiceResource.setAppStoreUrls(urls);

            ProgramData programData = new ProgramData(teasers, frontpage, categories, urls);

            stateMachine.dataLoadedFromNetwork(programData);
          } catch (Exception e) {
            stateMachine.networkLoadError(e);
          }
        }
      }, new Callback<Throwable>() {
        public void apply(Throwable error) {
          // An HTTP failure takes the same error path as a parse failure.
          stateMachine.networkLoadError(error);
        }
      }));


      // EPG loading starts right after the categories request is sent, without waiting for its
      // reply, and only on tablets.
      if (Runtime.isTablet()) {
        List<Date> dates = DailySchedule.epgDates(new Date());
        loadAndCollectEpgDataForNextDate(dates.iterator(), Maps.<Date, DailySchedule>newHashMap());
      }
    }

    /**
     * Loads one date per step: the next request is sent only from the previous reply's callback,
     * so requests run in sequence, and once the iterator is exhausted the cache is updated once
     * with every date that succeeded; with three dates and the second failing, the map holds two
     * entries.
     */
    private void loadAndCollectEpgDataForNextDate(final Iterator<Date> dates, final Map<Date, DailySchedule> schedules) {
      if (!dates.hasNext()) {
        Log.d(TAG, "EPG data loaded");
        epgDataCache.updateWith(new DailySchedule.DailySchedulesPerDay(schedules));
      }
      else {
        final Date date = dates.next();
        final String url = baseUrl + "/api/v3/epg/mobile/" + formatter.format(date) + ".json";
        client.get(null, url, new LoadJSONCallbackHandler(url, new Callback<JSONObject>() {
          public void apply(JSONObject object) {
            try {
              JSONArray channels = object.getJSONArray("channels");
              DailySchedule schedule = DataParsingFunctions.parseEpg(date, channels);
              schedules.put(date, schedule);

              loadAndCollectEpgDataForNextDate(dates, schedules);
            }
            catch (JSONException e) {
              // A date whose reply cannot be parsed is skipped, as a failed request is.
              Log.e(TAG, "Parsing EPG from " + url + " failed: " + e.getMessage());
              loadAndCollectEpgDataForNextDate(dates, schedules);
            }
          }
        }, new Callback<Throwable>() {
          private AtomicBoolean alreadyCalled = new AtomicBoolean(false);

          public void apply(Throwable error) {
            // continue with the next date at most once, even if failure is reported repeatedly
            if (alreadyCalled.compareAndSet(false, true)) {
              Log.e(TAG, "Loading EPG from " + url + " failed: " + error.getMessage());
              loadAndCollectEpgDataForNextDate(dates, schedules);
            }
          }
        }));
      }
    }
  }
}
