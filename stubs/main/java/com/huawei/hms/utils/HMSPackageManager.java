// Stand-in for Huawei HMS base's HMSPackageManager (HMS is not served by any registry): reads the
// state of the HMS Core package (com.huawei.hwid) from the PackageManager.
package com.huawei.hms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Whether HMS Core is installed and enabled. */
public class HMSPackageManager {

  private final Context context;

  private HMSPackageManager(Context context) {
    this.context = context;
  }

  public static HMSPackageManager getInstance(Context context) {
    return new HMSPackageManager(context);
  }

  public PackageManagerHelper.PackageStates getHMSPackageStates() {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.huawei.hwid", 0);
      return info.enabled ? PackageManagerHelper.PackageStates.ENABLED : PackageManagerHelper.PackageStates.DISABLED;
    } catch (PackageManager.NameNotFoundException e) {
      return PackageManagerHelper.PackageStates.NOT_INSTALLED;
    }
  }
}
