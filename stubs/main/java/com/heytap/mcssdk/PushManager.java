// Stand-in for OPPO's heytap push SDK PushManager (mcssdk 2.x API; no registry serves it):
// register hands a registration id derived from the app key, package and ANDROID_ID to the
// callback's onRegister, with response code 0.
package com.heytap.mcssdk;

import android.content.Context;
import android.provider.Settings;

import com.heytap.mcssdk.callback.PushCallback;

import java.util.UUID;

/** OPPO push client of this app. */
public class PushManager {

  public static final String EVENT_ID_PUSH_REGISTER = "push_register";

  private static final PushManager INSTANCE = new PushManager();

  public static PushManager getInstance() {
    return INSTANCE;
  }

  /** The stand-in's push service supports every OPPO device. */
  public static boolean isSupportPush(Context context) {
    return true;
  }

  public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // Calls onRegister at once on the calling thread; the heytap SDK reports the result later,
    // from its service.
    callback.onRegister(0, "OPPO" + UUID.nameUUIDFromBytes((appKey + context.getPackageName() + device).getBytes()));
  }
}
