/*
 * Listener for the data-loading state machine that moves both outcomes to the main thread: loaded
 * data goes to callback and a load error to errorCallback, each posted through a Handler on the
 * context's main Looper.
 */
package fi.mivafen.infrastructure;

import android.content.Context;
import android.os.Handler;

public final class ProgramDataCallback implements Callback.WithErrorHandler {
  final Server server;
  final Context context;
  final Callback callback, errorCallback;

  public ProgramDataCallback(Server server, Context context, Callback callback, Callback errorCallback) {
    this.server = server;
    this.context = context;
    this.callback = callback;
    this.errorCallback = errorCallback;
  }

  public final void apply(Object value) {
    new Handler(context.getMainLooper()).post(new MainThreadCallback(callback, value));
  }

  public final void onError(Throwable error) {
    new Handler(context.getMainLooper()).post(new MainThreadCallback(errorCallback, error));
  }
}
