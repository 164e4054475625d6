// Stand-in for Xiaomi MiPush's MiPushClient (no registry serves MiPush): registerPush broadcasts
// the register command result (com.xiaomi.mipush.RECEIVE_MESSAGE) with a registration id derived
// from the app id, package and ANDROID_ID to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;
import java.util.UUID;

/** MiPush client calls. */
public class MiPushClient {

  public static final String COMMAND_REGISTER = "register";

  public static void registerPush(Context context, String appId, String appKey) {
    String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    String regId = "MI" + UUID.nameUUIDFromBytes((appId + context.getPackageName() + device).getBytes());
    // Result code 0 at once and appKey unused; MiPush reports the register result later, from its
    // service.
    MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0, null);
    Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.getPackageName());
    context.sendBroadcast(intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
  }
}
