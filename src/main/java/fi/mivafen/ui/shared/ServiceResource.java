/*
 * Maps each video service id from the feed to its drawables, display name and image loader
 * options, and falls back to PLACEHOLDER for any unknown id. The constructor builds the image
 * options once per constant. appStoreUrl is the only mutable field, and setAppStoreUrls fills it
 * in afterwards.
 */
package fi.mivafen.ui.shared;

import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import fi.mivafen.R;

import java.util.HashMap;

public enum ServiceResource {
  //Constants for the actual serviceIds received in the feed
  AREENA(R.drawable.placeholder_areena, R.drawable.placeholder_areena_big, R.drawable.logo_nega_small_left_align_areena, R.drawable.play_button_areena,
      R.drawable.play_fail_ipad_areena, "Yle Areena"),

  RUUTU(R.drawable.placeholder_ruutu, R.drawable.placeholder_ruutu_big, R.drawable.logo_nega_small_left_align_ruutu, R.drawable.play_button_ruutu,
      R.drawable.play_fail_ipad_ruutu, "Ruutu"),

  KATSOMO(R.drawable.placeholder_katsomo, R.drawable.placeholder_katsomo_big, R.drawable.logo_nega_small_left_align_katsomo,
      R.drawable.play_button_katsomo, R.drawable.play_fail_ipad_katsomo, "MTV Katsomo"),

  /**
   * Fallback constant with resource id 0 for every image and an empty name; lookups for unknown or
   * null ids return it.
   */
  PLACEHOLDER(0, 0, 0, 0, 0, "");

  public final int placeHolderImage;
  public final int logoImage;
  public final int playButtonImage;
  public final int playFailDialogImage;
  public final DisplayImageOptions displayImageOptions;
  public final DisplayImageOptions displayImageOptionsBig;
  public final String displayName;
  public String appStoreUrl;

  ServiceResource(int placeHolderImage, int placeHolderImageBig, int logoImage, int playButtonImage, int playFailDialogImage, String displayName) {
    this.placeHolderImage = placeHolderImage;
    this.logoImage = logoImage;
    this.playButtonImage = playButtonImage;
    this.playFailDialogImage = playFailDialogImage;
    this.displayImageOptions = buildDisplayImageOptions(placeHolderImage);
    // The big placeholder is used only to build displayImageOptionsBig and is not kept as a field.
    this.displayImageOptionsBig = buildDisplayImageOptions(placeHolderImageBig);
    this.displayName = displayName;
  }

  public static ServiceResource getServiceResource(String serviceId) {
    ServiceResource foundService = PLACEHOLDER;
    for (ServiceResource service : values()) {
      // Matching is by constant name ignoring case, so "ruutu" and "RUUTU" both give RUUTU; a null
      // id matches nothing.
      if (service.name().equalsIgnoreCase(serviceId)) {
        foundService = service;
        break;
      }
    }
    return foundService;
  }

  public static int getPlayFailDialogImage(String serviceId) {
    return getServiceResource(serviceId).playFailDialogImage;
  }

  public static DisplayImageOptions getDisplayImageOptions(String serviceId) {
    return getServiceResource(serviceId).displayImageOptions;
  }

  private static DisplayImageOptions buildDisplayImageOptions(int placeHolderImage) {
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.cacheOnDisc();
    builder.cacheInMemory();
    // RGB_565 stores two bytes per pixel instead of four and has no alpha channel.
    builder.bitmapConfig(Bitmap.Config.RGB_565);
    builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
    // The same placeholder is shown while loading, after a failure and for an empty URI.
    builder.showStubImage(placeHolderImage);
    builder.showImageOnFail(placeHolderImage);
    builder.showImageForEmptyUri(placeHolderImage);
    return builder.build();
  }

  public static void setAppStoreUrls(HashMap<String, String> urls) {
    for (String serviceId : urls.keySet()) {
      ServiceResource service = getServiceResource(serviceId);
      // Unknown ids in the map are skipped, so this never sets PLACEHOLDER's appStoreUrl.
      if(service != PLACEHOLDER) {
        service.appStoreUrl = urls.get(serviceId);
        Log.d("ServiceResource", "App store url for " + serviceId + " is " + service.appStoreUrl);
      }
    }
  }
}
