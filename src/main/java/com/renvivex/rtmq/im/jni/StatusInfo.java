/*
 * Status entry for one uid on one platform, with the status as an integer.
 */
package com.renvivex.rtmq.im.jni;

public class StatusInfo {
    /**
     * uid
     */
    public String uid;
    /**
     * 平台
     */
    public int platform;

    /**
     * 状态
     */
    public int status;

}
