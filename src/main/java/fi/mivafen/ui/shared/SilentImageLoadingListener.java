/*
 * Passed to the image loader so that a failed load leaves only a debug log line with the URL and
 * the failure cause, or "(unknown)" when the FailReason carries none.
 */
package fi.mivafen.ui.shared;

import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Only logs failures; all other loading events are left to SimpleImageLoadingListener.
 */
public final class SilentImageLoadingListener extends SimpleImageLoadingListener {

  @Override
  public final void onLoadingFailed(String url, View view, FailReason failReason) {
    String reasonString = failReason.getCause() != null ? failReason.getCause().toString() : "(unknown)";
    Log.d("UIL", "Failed loading '" + url + "'. Reason: " + reasonString);
  }
}
