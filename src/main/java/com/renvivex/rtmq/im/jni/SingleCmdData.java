/*
 * Incoming command data: trace id, sender uid, appid and platform, plus the raw message bytes.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

public class SingleCmdData extends JsonBean {

    public String traceId;
    public String fromUid;
    public String fromAppid;
    public int fromPlatform;
    public byte[] msg;

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
