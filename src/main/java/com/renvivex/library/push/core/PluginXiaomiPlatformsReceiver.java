/*
 * Receives Xiaomi push callbacks. A registration result hands the regId to
 * VendorInitUtils.receiveDeviceToken, and a notification click is logged with its message id and
 * its remaining extras. Pass-through messages, arrivals, command results and permission requests
 * are accepted and ignored.
 */
package com.renvivex.library.push.core;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import app.push.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginXiaomiPlatformsReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage msg) {
        // Extras are copied into a JSON object, except _s_msgId, which is parsed as the message
        // id. For example, {_s_msgId: 42, k: v} logs id 42 with extras {"k":"v"}. Without _s_msgId
        // the id stays -1.
        Map<String, String> extras = msg.getExtra();
        String renvivexExtras = "";
        long msgId = -1;
        try {
            JSONObject obj = new JSONObject();
            for (String key : extras.keySet()) {
                if ("_s_msgId".equals(key)) {
                    msgId = Long.valueOf(extras.get(key));
                } else {
                    obj.put(key, extras.get(key));
                }
            }
            // On a JSONException, renvivexExtras stays empty and the click is still logged.
            renvivexExtras = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PushLog.info("Xiaomi Push notification clicked with id: " + msgId + ", extras: " + renvivexExtras);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        if ("register".equals(command)) {
            List<String> arguments = message.getCommandArguments();
            // Only a register command with at least one argument yields a regId, taken from the
            // first argument, and a null one becomes an empty string. Every other command is
            // logged at debug level with its result code and reason.
            if (arguments != null && arguments.size() > 0) {
                String regId = arguments.get(0);
                regId = regId != null ? regId : "";
                PushLog.info("Get Xiaomi Push regId: " + regId);
                VendorInitUtils.receiveDeviceToken(regId);
            }
        } else {
            PushLog.debug("[" + command + "] " + message.getResultCode() + " : " + message.getReason());
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {

    }
}
