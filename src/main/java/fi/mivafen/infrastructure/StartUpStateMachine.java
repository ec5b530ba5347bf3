/*
 * Each event method is synchronized and forwards to the current state object, which may swap
 * itself for the next. LoadingCache moves to DataReady when data arrives from either source and to
 * NoData on a cache or network error; NoData moves to DataReady once data arrives; DataReady never
 * moves. Network data is always written to the cache, cache data never is, and DataReady answers
 * new listeners from the cache.
 */
package fi.mivafen.infrastructure;

import android.util.Log;

import fi.mivafen.application.DataCache;
import fi.mivafen.domain.ProgramData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * State machine that tracks loading of the program data from the cache and the network
 * and notifies the registered listeners about the outcome.
 */
class StartUpStateMachine implements DataLoadingState {
  private static final String TAG = StartUpStateMachine.class.getSimpleName();

  /**
   * Listeners are added from callers while the network callbacks iterate the list; the events and
   * the adds are synchronized on this machine, so each state change completes before the next one.
   */
  private final List<Callback.WithErrorHandler<ProgramData>> listeners = Collections.synchronizedList(new ArrayList<Callback.WithErrorHandler<ProgramData>>());
  /**
   * Holds the active state; after the constructor sets LoadingCache, only the states replace it.
   */
  private final AtomicReference<DataLoadingState> current = new AtomicReference<DataLoadingState>();
  private final DataCache<ProgramData> programDataCache;

  public StartUpStateMachine(final DataCache<ProgramData> programDataCache) {
    this.programDataCache = programDataCache;
    // Set before the cache is given this machine, so an event reported during that call already
    // finds a state.
    this.current.set(new LoadingCache());
    this.programDataCache.initializeIfNotInitialized(this);
  }

  public final synchronized void dataLoadedFromCache(Serializable data) {
    Log.d(TAG, current().getClass().getSimpleName() + ": dataLoadedFromCache()");
    current().dataLoadedFromCache(data);
  }

  public final synchronized void dataLoadedFromNetwork(ProgramData data) {
    Log.d(TAG, current().getClass().getSimpleName() + ": dataLoadedFromNetwork()");
    current().dataLoadedFromNetwork(data);
  }

  public final synchronized void cacheLoadError() {
    Log.d(TAG, current().getClass().getSimpleName() + ": cacheLoadError()");
    current().cacheLoadError();
  }

  public final synchronized void networkLoadError(Throwable error) {
    Log.d(TAG, current().getClass().getSimpleName() + ": networkLoadError()");
    current().networkLoadError(error);
  }

  /**
   * The listener is stored before the state sees it, so DataReady can answer now (and drop it) while
   * the other states answer on a later event.
   */
  public final synchronized void addDataLoadedListener(Callback.WithErrorHandler<ProgramData> callback) {
    Log.d(TAG, current().getClass().getSimpleName() + ": addDataLoadedListener()");
    listeners.add(callback);
    current().addDataLoadedListener(callback);
  }

  private DataLoadingState current() {
   return current.get();
  }

  /**
   * Listeners wait here. Data from either source notifies and clears them; a cache error moves on
   * silently so they keep waiting for the network; a network error reports to them but keeps them,
   * so later data still reaches them.
   */
  final class LoadingCache implements DataLoadingState {
    public LoadingCache() {}

    public final void dataLoadedFromCache(Serializable data) {
      ProgramData programData = ProgramData.class.cast(data);
      for (Callback.WithErrorHandler<ProgramData> callback : listeners) {
        callback.apply(programData);
      }
      listeners.clear();
      DataLoadingState newState = new DataReady();
      Log.d(TAG, "change state from [" + current().getClass().getSimpleName() + "] to [" + newState.getClass().getSimpleName() + "]");
      current.set(newState);
    }

    public final void dataLoadedFromNetwork(ProgramData data) {
      // Network data is cached before listeners run, so a listener added once DataReady is reached
      // reads the same data.
      programDataCache.updateWith(data);

      for (Callback.WithErrorHandler<ProgramData> callback : listeners) {
        callback.apply(data);
      }
      listeners.clear();

      DataLoadingState newState = new DataReady();
      Log.d(TAG, "change state from [" + current().getClass().getSimpleName() + "] to [" + newState.getClass().getSimpleName() + "]");
      current.set(newState);
    }

    public final void cacheLoadError() {
      DataLoadingState newState = new NoData();
      Log.d(TAG, "change state from [" + current().getClass().getSimpleName() + "] to [" + newState.getClass().getSimpleName() + "]");
      current.set(newState);
    }

    public final void networkLoadError(Throwable error) {
      for (Callback.WithErrorHandler<ProgramData> callback : listeners) {
        callback.onError(error);
      }

      // The error is kept so listeners added in NoData are told at once.
      DataLoadingState newState = new NoData(error);
      Log.d(TAG, "change state from [" + current().getClass().getSimpleName() + "] to [" + newState.getClass().getSimpleName() + "]");
      current.set(newState);
    }

    /**
     * Nothing to do: the outer method has already stored the listener.
     */
    public final void addDataLoadedListener(Callback.WithErrorHandler<ProgramData> callback) {}
  }

  /**
   * Created without an error after a cache failure, so new listeners just wait; created with one,
   * new listeners get it at once yet stay stored for later data.
   */
  final class NoData implements DataLoadingState {
    private Throwable lastNetworkError;

    NoData() {}
    public NoData(Throwable error) {
      lastNetworkError = error;
    }

    public final void dataLoadedFromCache(Serializable data) {
      ProgramData programData = ProgramData.class.cast(data);
      for (Callback.WithErrorHandler<ProgramData> callback : listeners) {
        callback.apply(programData);
      }
      listeners.clear();
      DataLoadingState newState = new DataReady();
      Log.d(TAG, "change state from [" + current().getClass().getSimpleName() + "] to [" + newState.getClass().getSimpleName() + "]");
      current.set(newState);
    }

    public final void dataLoadedFromNetwork(ProgramData data) {
      programDataCache.updateWith(data);

      for (Callback.WithErrorHandler<ProgramData> callback : listeners) {
        callback.apply(data);
      }
      listeners.clear();

      DataLoadingState newState = new DataReady();
      Log.d(TAG, "change state from [" + current().getClass().getSimpleName() + "] to [" + newState.getClass().getSimpleName() + "]");
      current.set(newState);
    }

    public final void cacheLoadError() {}

    public final void networkLoadError(Throwable error) {
      for (Callback.WithErrorHandler<ProgramData> callback : listeners) {
        callback.onError(error);
      }
      // Only the newest error is kept for late listeners.
      lastNetworkError = error;
    }

    public final void addDataLoadedListener(Callback.WithErrorHandler<ProgramData> callback) {
      if (lastNetworkError != null) {
        callback.onError(lastNetworkError);
      }
    }
  }

  /**
   * Final state; new listeners are answered from the cache at once.
   */
  final class DataReady implements DataLoadingState {
    public final void dataLoadedFromCache(final Serializable data) {
      ProgramData programData = ProgramData.class.cast(data);
      // Listeners added in this state are removed at once, so this loop reaches only those still
      // stored.
      for (final Callback.WithErrorHandler<ProgramData> callback : listeners) {
        callback.apply(programData);
      }
      listeners.clear();
    }

    public final void dataLoadedFromNetwork(ProgramData data) {
      // A refresh only updates the cache; stored listeners are not called from here.
      programDataCache.updateWith(data);
    }

    public final void cacheLoadError() {}

    public final void networkLoadError(Throwable error) {}

    public final void addDataLoadedListener(Callback.WithErrorHandler<ProgramData> callback) {
      // Removed first because it is answered now and must not be answered again by a later event.
      listeners.remove(callback);
      callback.apply(programDataCache.get());
    }
  }
}
