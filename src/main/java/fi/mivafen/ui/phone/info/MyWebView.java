package fi.mivafen.ui.phone.info;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import fi.mivafen.ui.shared.IdSequence;

final class MyWebView extends WebView {
  MyWebView(final Context ctx) {
    super(ctx);
    this.setId(IdSequence.get());
  }

  /**
   * Reports a scroll change at the current position on every touch event
   * before handling the event normally.
   */
  @Override public final boolean onTouchEvent(final MotionEvent event) {
    // Passes identical old and new positions so listeners get a scroll callback on each touch,
    // even without movement.
    onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    return super.onTouchEvent(event);
  }
}
