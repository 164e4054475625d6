/*
 * Holds only an id and a content string, which the receiver interprets.
 */
package com.renvivex.rtmq.push.jni;

import com.renvivex.library.mc.common.json.JsonBean;

/**
 * 服务端推送的透传消息（JNI 回调数据）。
 */
public class PushMessage extends JsonBean {

    public long id;
    public String content;
}
