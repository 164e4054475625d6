/*
 * One implementation receives both native log lines and the login result. Because calls arrive on
 * native threads, UI work must be posted to the main thread.
 */
package com.renvivex.rtmq.base.jni;

/**
 * Connection callbacks of rtmq_base, called from the native threads.
 */
public interface IBaseObserver {

    void onLogCallback(int level, String content);

    /**
     * Login result of the connection: 0 is success; otherwise {@link RtmqBase#getRecentlyLoginErrMsg()}
     * tells why.
     */
    void onLoginStatusCallback(int status);
}
