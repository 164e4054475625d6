package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

/**
 * Base of the message contents ({@link IMMessage#content}).
 */
public abstract class BaseContent extends JsonBean {
}
