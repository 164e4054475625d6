// Stand-in for Huawei HMS base's Checker (HMS is not served by any registry).
package com.huawei.hms.utils;

/** Argument checks. */
public class Checker {
  public static <T> T checkNonNull(T object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }
}
