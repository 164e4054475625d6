// Stand-in for Xiaomi MiPush's PushMessageReceiver (no registry serves MiPush): a command result
// broadcast by the stand-in MiPushClient reaches onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives MiPush events; subclasses override the callbacks. */
public abstract class PushMessageReceiver extends BroadcastReceiver {

  static final String EXTRA_COMMAND = "key_command";

  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}

  public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

  public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

  public void onCommandResult(Context context, MiPushCommandMessage message) {}

  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}

  public void onRequirePermissions(Context context, String[] permissions) {}

  @Override
  public void onReceive(Context context, Intent intent) {
    MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
    if (message != null) {
      // Only onReceiveRegisterResult is called here, whatever the command; MiPush also calls
      // onCommandResult and the other callbacks.
      onReceiveRegisterResult(context, message);
    }
  }
}
