/*
 * Bridges the async HTTP client's JSON response events to the Callback interface: a successful
 * object or array reply goes to the main callback, and each failure variant is logged with the
 * request URL and passed to the error callback.
 */
package fi.mivafen.infrastructure;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadJSONCallbackHandler extends JsonHttpResponseHandler {

  private static final String TAG = LoadJSONCallbackHandler.class.getSimpleName();

  private final String url;
  private final Callback<?> callback;
  private final Callback<Throwable> errorCallback;

  /**
   * Without an error callback, failures are only logged.
   */
  LoadJSONCallbackHandler(String url, Callback<?> callback) {
    this(url, callback, new Callback.NoOp());
  }

  LoadJSONCallbackHandler(String url, Callback<?> callback, Callback<Throwable> errorCallback) {
    this.url = url;
    this.callback = callback;
    this.errorCallback = errorCallback;
  }

  /**
   * loopj 1.4.4 hands each message to this handler through a weak reference only, so a reply could
   * be lost to garbage collection; the posted runnable holds the handler until it has run. As in
   * loopj, a cancelled (interrupted) request delivers nothing.
   */
  @Override
  protected final void sendMessage(final Message message) {
    if (!Thread.currentThread().isInterrupted()) {
      postRunnable(new Runnable() {
        public void run() {
          handleMessage(message);
        }
      });
    }
  }

  /**
   * For non-JSON failure content the throwable is wrapped with a readable message, so the error
   * callback gets a non-null exception even if the client reports none; the JSON variants pass the
   * throwable unchanged.
   */
  @Override
  public final void onFailure(Throwable error, String content) {
    Log.e(TAG, "Loading '" + url + "' failed: " + pretty(error) + ", content: " + content);
    errorCallback.apply(new RuntimeException(pretty(error), error));
  }

  @Override
  public final void onFailure(Throwable error, JSONObject content) {
    Log.e(TAG, "Loading JSON object from '" + url + "' failed: " + pretty(error) + ", content: " + content);
    errorCallback.apply(error);
  }

  @Override
  public final void onFailure(Throwable error, JSONArray content) {
    Log.e(TAG, "Loading JSON array from '" + url + "' failed: " + pretty(error) + ", content: " + content);

    errorCallback.apply(error);
  }

  /**
   * The callback is cast unchecked, so the caller must supply one that accepts the JSON shape its
   * URL returns.
   */
  @Override
  public final void onSuccess(JSONArray json) {
    Log.d(TAG, "Loaded JSON array from '" + url + "'");
    ((Callback<JSONArray>)callback).apply(json);
  }

  @Override
  public final void onSuccess(JSONObject json) {
    Log.d(TAG, "Loaded JSON object from '" + url + "'");
    ((Callback<JSONObject>)callback).apply(json);
  }

  /**
   * Prefers the message and falls back to toString, so an exception without a message still shows
   * its class name.
   */
  private static String pretty(Throwable error) {
    return error == null ? "<error was null>" : (error.getMessage() != null) ? error.getMessage() : error.toString();
  }
}
