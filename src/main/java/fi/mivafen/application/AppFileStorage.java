/*
 * Reads a previously serialized object back from a private app file, but only when a timestamp
 * kept in shared preferences says the file is at most 72 hours old. The timestamp lives in
 * CacheTimestamp's preferences under "cache_created_millis"; DataCache writes both the file and
 * that timestamp, and this class only reads them. A missing file, a stale or absent timestamp, or
 * any read failure yields null rather than an exception.
 */
package fi.mivafen.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fi.mivafen.infrastructure.dates.Dates;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.util.Date;

final class AppFileStorage {
    static final String TAG = DataCache.class.getSimpleName();

    final Application application;
    final String fileName;
    final CacheTimestamp timestamp;

    public AppFileStorage(Application application, String fileName) {
        this.application = application;
        this.fileName = fileName;
        this.timestamp = new CacheTimestamp(application);
    }

    public final <T> T read() {
        Log.d(TAG, "Loading cached data from file [" + fileName + "]");

        // A missing timestamp defaults to 0, the epoch, which is before any cutoff, so a file with
        // no recorded write time is treated as too old.
        Date cacheCreated = new Date(timestamp.preferences.getLong("cache_created_millis", 0));
        Log.d(timestamp.getClass().getSimpleName(), "Cache timestamp " + Dates.formatDateAndTime(cacheCreated));
        // The file is read only when the timestamp is not before the cutoff 72 hours ago, so an
        // entry exactly at the cutoff still counts.
        if (!cacheCreated.before(Dates.seventyTwoHoursBefore(Dates.now()))) {
            try (FileInputStream fis = application.openFileInput(fileName)) {
                ObjectInputStream ois = new ObjectInputStream(fis);
                // The cast is unchecked, so the deserialized object is handed back as whatever T
                // the caller expects.
                T object = (T) ois.readObject();
                ois.close();
                return object;
            } catch (FileNotFoundException e) {
                Log.d(TAG, "Cache file [" + fileName + "] was not found. It will be created once data is loaded.");
            } catch (Exception e) {
                Log.d(TAG, "Failed to read file [" + fileName + "], it will be rewritten once data is loaded.", e);
            }
        } else {
            Log.d(TAG, "File cache too old, won't read it.");
        }
        return null;
    }

    static final class CacheTimestamp {
        final SharedPreferences preferences;

        CacheTimestamp(Application application) {
            // The preferences name comes from this nested class's name, not from fileName, so
            // every AppFileStorage instance shares one preferences file and one timestamp key.
            preferences = application.getSharedPreferences(getClass().getName() + "_preferences", Context.MODE_PRIVATE);
        }
    }
}
