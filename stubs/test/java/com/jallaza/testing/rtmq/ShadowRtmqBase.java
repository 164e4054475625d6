// Stand-in for the native library rtmq_base (the JNI methods of
// com.renvivex.rtmq.base.jni.RtmqBase): a Robolectric shadow whose connection goes to the
// in-process RtmqServer registered under the address given to init.
package com.jallaza.testing.rtmq;

import com.renvivex.rtmq.base.jni.BaseResponse;
import com.renvivex.rtmq.base.jni.IBaseObserver;
import com.renvivex.rtmq.base.jni.IDataObserver;
import com.renvivex.rtmq.base.jni.LoginErrMsgResponse;
import com.renvivex.rtmq.base.jni.RtmqBase;
import com.renvivex.rtmq.base.jni.RtmqContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** One client connection of this process; the server keeps the login state. */
@Implements(value = RtmqBase.class, isInAndroidSdk = false)
public class ShadowRtmqBase {
  String appId;
  String uid;
  String token;
  IBaseObserver baseObserver;
  IDataObserver dataObserver;
  LoginErrMsgResponse loginError;
  private RtmqServer server;

  /** Replaces System.loadLibrary("rtmq_base"). */
  @Implementation
  protected static void __staticInitializer__() {}

  /** Opens the connection; false when no server runs at domain:port. */
  @Implementation
  protected boolean init(String appid, String appKey, String uid, String handshakeToken,
      String domain, int port, String absoluteDocPath) {
    this.appId = appid;
    this.uid = uid;
    this.token = handshakeToken;
    server = RtmqServer.at(domain + ":" + port);
    return server != null;
  }

  @Implementation
  protected void setBaseObserver(IBaseObserver baseObserver) {
    this.baseObserver = baseObserver;
  }

  @Implementation
  protected void setDataObserver(IDataObserver dataObserver) {
    this.dataObserver = dataObserver;
  }

  @Implementation
  protected BaseResponse sendData(String data, RtmqContext rtMqContext) {
    return server.receive(this, data);
  }

  @Implementation
  protected boolean isConnected() {
    return server != null && server.isClient(this);
  }

  @Implementation
  protected LoginErrMsgResponse getRecentlyLoginErrMsg() {
    return loginError;
  }

  @Implementation
  protected void exit() {
    if (server != null) server.logout(this);
  }
}
