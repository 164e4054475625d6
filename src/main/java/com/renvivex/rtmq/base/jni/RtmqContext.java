/*
 * The only field is the trace id, a String because uint64 values can exceed the range of Java's
 * signed long.
 */
package com.renvivex.rtmq.base.jni;

import com.renvivex.library.mc.common.json.JsonBean;

/**
 * Context the native layer passes with each callback (and takes with sent data).
 */
public class RtmqContext extends JsonBean {

    public String traceId; // uint64 string

}
