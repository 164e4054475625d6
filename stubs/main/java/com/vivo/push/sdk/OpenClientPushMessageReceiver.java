// Stand-in for vivo push's OpenClientPushMessageReceiver (no registry serves the vivo SDK): the
// registration broadcast of the stand-in PushClient reaches onReceiveRegId.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/** Receives vivo push events; subclasses override the callbacks. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

  public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {}

  public void onReceiveRegId(Context context, String regId) {}

  @Override
  public void onReceive(Context context, Intent intent) {
    // Every broadcast goes to onReceiveRegId here; the vivo SDK dispatches by message type.
    onReceiveRegId(context, intent.getStringExtra("reg_id"));
  }
}
