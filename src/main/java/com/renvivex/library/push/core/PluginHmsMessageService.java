/*
 * Receives new HMS push tokens and forwards them to VendorInitUtils.receiveDeviceToken, turning a
 * null token into an empty string.
 */
package com.renvivex.library.push.core;

import com.huawei.hms.push.HmsMessageService;

import app.push.PushLog;

public class PluginHmsMessageService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        PushLog.info("Get Huawei Push token: " + token);
        VendorInitUtils.receiveDeviceToken(token == null ? "" : token);
    }
}
