package fi.mivafen.ui.shared;

import android.util.Log;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Only logs failures; all other loading events are left to the interface's behaviour.
 */
public final class SilentImageLoadingListener implements ImageLoadingListener {

  @Override
  public final void onLoadingFailed$55580a0c(String url, FailReason failReason) {
    // The cause may be null, so a fixed text is logged in its place.
    String reasonString = failReason.cause != null ? failReason.cause.toString() : "(unknown)";
    Log.d("UIL", "Failed loading '" + url + "'. Reason: " + reasonString);
  }
}
