/*
 * Result holder with a numeric code, message and trace id, where a code of zero counts as success.
 */
package com.renvivex.rtmq.base.jni;

import com.renvivex.library.mc.common.json.JsonBean;

public class BaseResponse extends JsonBean {

    private static final int SUCCESS = 0;

    public int code;
    public String message;
    public String traceId; // uint64 string

    public boolean isSuccessful() {
        return code == SUCCESS;
    }

}
