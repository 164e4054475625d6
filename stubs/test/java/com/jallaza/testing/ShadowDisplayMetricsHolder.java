package com.jallaza.testing;

import android.util.DisplayMetrics;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: the dimensions that ReactRootView reports to JS are built in a WritableNativeMap
 * (native code). On the JVM they go into RN's pure-Java maps, with the same keys.
 */
@Implements(value = DisplayMetricsHolder.class, isInAndroidSdk = false)
public class ShadowDisplayMetricsHolder {
  @Implementation
  protected static WritableMap getDisplayMetricsWritableMap(double fontScale) {
    WritableMap result = Arguments.createMap();
    result.putMap("windowPhysicalPixels", pixels(DisplayMetricsHolder.getWindowDisplayMetrics(), fontScale));
    result.putMap("screenPhysicalPixels", pixels(DisplayMetricsHolder.getScreenDisplayMetrics(), fontScale));
    return result;
  }

  private static WritableMap pixels(DisplayMetrics metrics, double fontScale) {
    WritableMap result = Arguments.createMap();
    result.putInt("width", metrics.widthPixels);
    result.putInt("height", metrics.heightPixels);
    result.putDouble("scale", metrics.density);
    result.putDouble("fontScale", fontScale);
    result.putDouble("densityDpi", metrics.densityDpi);
    return result;
  }
}
