/*
 * Adapts a ProgramData update into a front-page update: apply casts the received value to
 * ProgramData and posts its frontpage category to the main thread, where the wrapped callback
 * receives it.
 */
package fi.mivafen.infrastructure;

import android.content.Context;
import android.os.Handler;

import fi.mivafen.domain.ProgramData;

public final class FrontpageCallback implements Callback {
  final Server server;
  final Context context;
  final Callback callback;

  public FrontpageCallback(Server server, Context context, Callback callback) {
    this.server = server;
    this.context = context;
    this.callback = callback;
  }

  public final void apply(Object value) {
    new Handler(context.getMainLooper()).post(new MainThreadCallback(callback, ((ProgramData)value).frontpage));
  }
}
