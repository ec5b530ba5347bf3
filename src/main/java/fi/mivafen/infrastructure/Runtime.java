/*
 * Holds process-wide static facts about the running app: whether the device is a tablet, which
 * initialize must compute before isTablet is read (it is false until then), and whether the app
 * came from a store, worked out on first query and then cached.
 */
package fi.mivafen.infrastructure;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public final class Runtime {
  private static int environment = EnvironmentType.UNDEFINED;
  private static Configuration configuration = null;
  private static boolean isTablet = false;

  private final static class EnvironmentType {
    public final static int
      UNDEFINED = 0
    , DEVELOPMENT = 1
    , PRODUCTION = 2
    ;
  }

  public static void initialize(Application app) {
    configuration = app.getResources().getConfiguration();
    // Only the size bits of screenLayout are compared, so large and extra-large screens count as
    // tablets and small, normal or undefined ones do not.
    isTablet = ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_NORMAL);
  }

  public static boolean isTablet() {
    return isTablet;
  }

  public static boolean isProduction(Context context) {
    if (environment == EnvironmentType.UNDEFINED) {
      String packageNameOfInstaller = context.getPackageManager().getInstallerPackageName(context.getPackageName());
      if (packageNameOfInstaller == null) {
        // app was not installed through a store
        environment = EnvironmentType.DEVELOPMENT;
      }
      else {
        environment = EnvironmentType.PRODUCTION;
      }
    }

    // After the block the value is never UNDEFINED, so this is true exactly when an installer
    // package was recorded.
    return (environment != EnvironmentType.DEVELOPMENT);
  }

  public static String getAppVersion(Context ctx) {
    // Stays "unknown" when the package manager cannot find this package.
    String versionName = "unknown";
    try {
      PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
      versionName = packageInfo.versionName;
    }
    catch (PackageManager.NameNotFoundException ignore) {
    }
    return versionName;
  }
}
