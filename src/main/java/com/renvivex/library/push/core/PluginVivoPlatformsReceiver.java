/*
 * Receives vivo push callbacks: a new regId is forwarded unchanged, null included, to
 * VendorInitUtils.receiveDeviceToken, while a notification click is only logged with its message
 * id and skip content.
 */
package com.renvivex.library.push.core;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.PushLog;

public class PluginVivoPlatformsReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        PushLog.info("Vivo Push notification clicked with id: " + msg.getMsgId() + ", content: " + msg.getSkipContent());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        PushLog.info("Get Vivo Push regId: " + regId);
        VendorInitUtils.receiveDeviceToken(regId);
    }
}
