/*
 * Holds one serializable value in memory, backs it with a private file through AppFileStorage, and
 * pushes each new value to registered listeners. Startup goes through initializeIfNotInitialized,
 * which prefers the in-memory value, then the file, and reports the outcome to a DataLoadingState.
 * updateWith replaces the value, rewrites the file and the shared timestamp, then notifies
 * listeners.
 */
package fi.mivafen.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fi.mivafen.infrastructure.Callback;
import fi.mivafen.infrastructure.DataLoadingState;
import fi.mivafen.infrastructure.dates.Dates;

import java.io.FileOutputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DataCache<T extends Serializable> {
    private final List<Callback<T>> updateListeners = new ArrayList<Callback<T>>();
    private final AppFileStorage fileCache;
    private final AtomicReference<T> memoryCache = new AtomicReference<T>();

    DataCache(Application application, String cacheFileName) {
        fileCache = new AppFileStorage(application, cacheFileName);
    }

    public final T get() {
        return memoryCache.get();
    }

    public final boolean hasData() {
        return memoryCache.get() != null;
    }

    /**
     * In both success branches listeners are notified before the state machine; when neither
     * memory nor a fresh file holds data, only cacheLoadError is called and the memory slot stays
     * empty.
     */
    public final void initializeIfNotInitialized(DataLoadingState stateMachine) {
        if (hasData()) {
            // returning data
            T t = get();
            notifyApplicationUI(t);
            stateMachine.dataLoadedFromCache(t);

        } else {
            // initialize
            T t = fileCache.read();
            if (t != null) {
                memoryCache.set(t);
                notifyApplicationUI(t);
                stateMachine.dataLoadedFromCache(t);
            } else {
                stateMachine.cacheLoadError();
            }
        }
    }

    public final void updateWith(T t) {
        // Memory is updated before the write, so get() returns the new value even if writing the
        // file fails.
        memoryCache.set(t);
        Log.d(AppFileStorage.TAG, "Writing cached data to [" + fileCache.fileName + "]");
        try (FileOutputStream stream = fileCache.application.openFileOutput(fileCache.fileName, Context.MODE_PRIVATE)) {
            ObjectOutput output = new ObjectOutputStream(stream);
            output.writeObject(t);
            output.close();
            // The timestamp is recorded only after writeObject returns, so a failed write leaves
            // the previously stored time in place.
            Date date = Dates.now();
            SharedPreferences.Editor preferencesEditor = fileCache.timestamp.preferences.edit();
            preferencesEditor.putLong("cache_created_millis", date.getTime());
            preferencesEditor.commit();
        } catch (Exception e) {
            Log.d(AppFileStorage.TAG, "Failed to create/replace file [" + fileCache.fileName + "] for editing", e);
        }
        notifyApplicationUI(t);
    }


    /**
     * A late subscriber receives the current value at once, then every later update.
     */
    public final void addDataUpdatedListener(Callback<T> listener) {
        if (hasData()) {
            listener.apply(get());
        }
        updateListeners.add(listener);
    }

    private void notifyApplicationUI(T t) {
        for (Callback<T> onDataUpdated : updateListeners)
            onDataUpdated.apply(t);
    }
}
