/*
 * Carries a numeric code and message describing a login error.
 */
package com.renvivex.rtmq.base.jni;

import com.renvivex.library.mc.common.json.JsonBean;

public class LoginErrMsgResponse extends JsonBean {

    public int code;
    public String message;

}
