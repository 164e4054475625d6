package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

/**
 * Notification part of an {@link IMMessage}.
 */
public class IMMsgNotification extends JsonBean {
}
