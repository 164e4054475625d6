/*
 * Each call carries one payload's raw bytes, the topic it arrived on, and its trace context.
 */
package com.renvivex.rtmq.base.jni;

/**
 * Data pushed by the server on the rtmq_base connection, called from the native threads.
 */
public interface IDataObserver {

    void onDataCallback(byte[] data, String topic, RtmqContext context);
}
