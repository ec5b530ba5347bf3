/*
 * Click handler that opens a playable item's URL and reports the outcome. Subclasses supply the
 * item through getPlayable, and the callback learns either that play was clicked or that no app
 * could handle the link.
 */
package fi.mivafen.ui.shared;

import android.content.ActivityNotFoundException;
import android.util.Log;
import android.view.View;

import com.google.common.base.Strings;

import fi.mivafen.domain.Playable;
import fi.mivafen.infrastructure.Intents;

public abstract class PlayButtonOnClickListener<T extends Playable> implements View.OnClickListener {

  private final static String TAG = PlayButtonOnClickListener.class.getSimpleName();
  private PlayButtonCallback callback;

  public PlayButtonOnClickListener(PlayButtonCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    T playable = getPlayable();
    try {
      String launchUrl = playable.getLaunchUrl();
      // A null or empty launch URL falls back to the web URL.
      if (Strings.isNullOrEmpty(launchUrl)) {
        Log.d(TAG, "No native launch URL available for the program. Redirecting to the web player instead.");
        launchUrl = playable.getWebUrl();
      }

      Log.d(TAG, "Launching url " + launchUrl);
      Intents.launchIntent(v, launchUrl);
      // Reached only when launchIntent returns normally; an ActivityNotFoundException skips this
      // call and goes to playerNotInstalled instead.
      callback.playButtonClicked(playable);
    } catch (ActivityNotFoundException e) {
      callback.playerNotInstalled(playable);
    }
  }

  protected abstract T getPlayable();

  public interface PlayButtonCallback {

    public void playButtonClicked(Playable playable);

    public void playerNotInstalled(Playable playable);
  }
}
