/*
 * Packages a callback and its value as a Runnable so a Handler can deliver it on its thread.
 */
package fi.mivafen.infrastructure;

final class MainThreadCallback implements Runnable {
  final Callback callback;
  final Object value;

  MainThreadCallback(Callback callback, Object value) {
    this.callback = callback;
    this.value = value;
  }

  public final void run() {
    callback.apply(value);
  }
}
