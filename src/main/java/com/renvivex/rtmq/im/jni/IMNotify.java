/*
 * Notification record pairing a numeric notify id with its data string, plus a trace id and tseq.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

/**
 * 包括IM主动发消息、IM主动回执、IM业务以外的所有行为(json串)
 */
public class IMNotify extends JsonBean {

    public int notifyId;
    public String notifyData;
    public String traceId;
    public int tseq;

    public IMNotify(int notifyId, String notifyData) {
        this.notifyId = notifyId;
        this.notifyData = notifyData;
        // traceId starts as an empty string rather than null, and tseq keeps its default of zero.
        traceId = "";
    }

}
