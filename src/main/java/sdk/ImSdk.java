/*
 * Starts the message center and then push, with the same context and configs and always in that
 * order. setDebugMode only forwards the flag to MMLog.
 */
package sdk;

import android.content.Context;

import java.util.HashMap;

import common.MMLog;
import messagecenter.MessageCenter;
import push.PushCore;

/**
 * IM SDK 入口：启动消息中心与推送。
 */
public class ImSdk {

    /**
     * @param configs 自定义配置，如 INIT_TOKEN、INIT_UID
     */
    public static void init(Context context, HashMap<String, String> configs) {
        MessageCenter.init(context, configs);
        PushCore.init(context, configs);
    }

    public static void setDebugMode(boolean enable) {
        MMLog.setDebugMode(enable);
    }
}
