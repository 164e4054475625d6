// Stand-in for Huawei HMS base's PackageManagerHelper (HMS is not served by any registry).
package com.huawei.hms.utils;

/** Package states of HMS Core. */
public class PackageManagerHelper {
  public enum PackageStates {
    ENABLED, DISABLED, NOT_INSTALLED
  }
}
