/*
 * A React host activity whose requestPermissions only records its arguments, so a test can inspect
 * the request and answer it later through the stored listener.
 */
package com.jallaza.testing;

import android.app.Activity;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/** A React host activity for module tests: records the permission requests made to it. */
public class HostActivity extends Activity implements PermissionAwareActivity {
  public String[] asked;
  /**
   * Starts at -1, so a request made with code 0 can be told apart from no request.
   */
  public int askedCode = -1;
  public PermissionListener askedListener;

  @Override
  public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
    asked = permissions;
    askedCode = requestCode;
    askedListener = listener;
  }
}
