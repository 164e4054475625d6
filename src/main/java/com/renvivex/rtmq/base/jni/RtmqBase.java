/*
 * Java side of a native connection library in which every method is native and is implemented by
 * the rtmq_base library. Callers set up the session with init, register observers, send data, tune
 * the heartbeat and bind, then end with exit, quit or terminate.
 */
package com.renvivex.rtmq.base.jni;

public class RtmqBase {

    static {
        // Runs once when the class is initialized; if the library cannot be found, loadLibrary
        // throws UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("rtmq_base");
    }

    public native boolean init(String appid, String appKey, String uid, String handshakeToken,
                               String domain, int port, String absoluteDocPath);

    public native void exit();

    public native void enableHttpProtocol(boolean enable);

    public native void reconnect();

    public native void setLogLevel(int level);

    public native boolean isConnected();

    public native void setDataObserver(IDataObserver dataObserver);

    public native void setBaseObserver(IBaseObserver baseObserver);

    public native BaseResponse sendData(String data, RtmqContext rtMqContext);

    public native LoginErrMsgResponse getRecentlyLoginErrMsg();

    public native int setHeartbeat(int heartbeat);

    public native int getHeartbeat();

    public native int Bind(String gtAppid, String uid, String xPushAppid);

    public native int Unbind(String uid);

    public native void quit(boolean withFlush);

    public native void quit();

    public native void terminate();

    public native String getVersion();

}
