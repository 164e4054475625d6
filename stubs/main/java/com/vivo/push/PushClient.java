// Stand-in for vivo push's PushClient (no registry serves the vivo SDK): turnOnPush reports state 0,
// and the registration id (derived from the package and ANDROID_ID) is readable with getRegId and
// is broadcast (com.vivo.pushclient.action.RECEIVE, extra reg_id) to the app's
// OpenClientPushMessageReceiver.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/** vivo push client of this app. */
public class PushClient {

  private final Context context;

  private PushClient(Context context) {
    this.context = context;
  }

  public static PushClient getInstance(Context context) {
    return new PushClient(context);
  }

  /**
   * Empty in this stub, so it never throws; the vivo SDK throws VivoPushException when the app's
   * push setup is incomplete.
   */
  public void initialize() throws VivoPushException {}

  public void turnOnPush(IPushActionListener listener) {
    listener.onStateChanged(0);
    Intent intent = new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(context.getPackageName());
    context.sendBroadcast(intent.putExtra("reg_id", getRegId()));
  }

  public String getRegId() {
    String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return "VIVO" + UUID.nameUUIDFromBytes((context.getPackageName() + device).getBytes());
  }
}
