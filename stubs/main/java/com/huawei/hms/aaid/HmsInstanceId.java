// Stand-in for Huawei HMS Push's HmsInstanceId (HMS is not served by any registry): hands back a
// push token derived from the app's package and the device's ANDROID_ID.
package com.huawei.hms.aaid;

import android.content.Context;
import android.provider.Settings;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

/** Push token of this app on this device. */
public class HmsInstanceId {

  private final Context context;

  private HmsInstanceId(Context context) {
    this.context = context.getApplicationContext();
  }

  public static HmsInstanceId getInstance(Context context) {
    return new HmsInstanceId(context);
  }

  /** Blocking in the real SDK; here the token is computed at once. */
  public String getToken(String appId, String scope) throws ApiException {
    String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // Ignores scope and never throws ApiException, while HMS throws it when the token request
    // fails.
    return "HMS" + UUID.nameUUIDFromBytes((appId + context.getPackageName() + device).getBytes());
  }
}
