package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

/**
 * A uid entry of a command response ({@link SingleCmdRsp#offlineUidInfos}).
 */
public class UidInfo extends JsonBean {
}
