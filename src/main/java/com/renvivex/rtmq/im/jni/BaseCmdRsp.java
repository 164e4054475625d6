/*
 * Command reply with code, message and trace id, where isSuccessful is true only when code is
 * zero.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

public class BaseCmdRsp extends JsonBean {

    public int code;
    public String message;
    public String traceId;

    public boolean isSuccessful() {
        return code == 0;
    }

}
