/*
 * Static-only: the class initializer loads rtmq_im before any native method runs, so a missing
 * library throws UnsatisfiedLinkError on first use.
 */
package com.renvivex.rtmq.im.jni;

/**
 * JNI entry of rtmq_im, the IM layer over the rtmq_base connection. Every method is native.
 */
public class RtmqIM {

    static {
        System.loadLibrary("rtmq_im");
    }

    /**
     * The one observer that receives every IM callback of the process.
     */
    public static native void setIMObserver(IIMObserver observer);
}
