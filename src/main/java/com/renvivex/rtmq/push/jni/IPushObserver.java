/*
 * Log lines arrive with thread name, level, tag and pid; messages and notifications each come with
 * an RtmqContext carrying the trace id.
 */
package com.renvivex.rtmq.push.jni;

import com.renvivex.rtmq.base.jni.RtmqContext;

/**
 * rtmq_push 的推送回调：日志、透传消息和通知。
 */
public interface IPushObserver {

    void onPushLogCallback(String threadName, int level, String tag, int pid, String msg);

    void onPushMessageCallback(PushMessage pushMessage, RtmqContext context);

    void onPushNotificationCallback(PushNotification pushNotification, RtmqContext context);
}
