// Stand-in for the RTMQ IM/push server that the native libraries rtmq_base, rtmq_im and rtmq_push
// talk to. It runs in-process (no socket) under core.Util's server address (the meta-data
// RENVIVEX_MC_SERVER_URL, a 127.0.0.1 address) and keeps the real bookkeeping: login of a uid
// with a token, who is logged in, data and single commands sent to a logged-in uid.
package com.jallaza.testing.rtmq;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.renvivex.rtmq.base.jni.BaseResponse;
import com.renvivex.rtmq.base.jni.LoginErrMsgResponse;
import com.renvivex.rtmq.base.jni.RtmqContext;
import com.renvivex.rtmq.im.jni.IIMObserver;
import com.renvivex.rtmq.im.jni.SingleCmdData;

import common.MetaDataReader;
import core.Util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.RuntimeEnvironment;

/**
 * Replies to a client (login results) come on the main looper, as native threads would call back
 * later; data and commands sent with this API reach the client at once.
 */
public final class RtmqServer {
  /** Error code of a login refused for an empty token. */
  public static final int ERROR_EMPTY_TOKEN = 401;

  private static RtmqServer current;
  private final String address;
  private final Map<String, ShadowRtmqBase> sessions = new ConcurrentHashMap<>();
  private final Map<String, String> lastData = new ConcurrentHashMap<>();
  private final AtomicLong traceIds = new AtomicLong();
  private volatile String currentUid;

  private RtmqServer(String address) {
    this.address = address;
  }

  /** Starts a fresh server at core.Util's address; the previous one stops, dropping its logins. */
  public static synchronized RtmqServer start() {
    if (current != null) current.sessions.clear();
    current = new RtmqServer(
        String.valueOf(MetaDataReader.read(RuntimeEnvironment.getApplication(), Util.SERVER_URL)));
    return current;
  }

  /** The running server (started on first use). */
  public static synchronized RtmqServer get() {
    return current != null ? current : start();
  }

  static synchronized RtmqServer at(String address) {
    return current != null && current.address.equals(address) ? current : null;
  }

  public boolean isLoggedIn(String uid) {
    return uid != null && sessions.containsKey(uid);
  }

  /** The uid this process's client is logged in with, or null. */
  public String currentUid() {
    return currentUid;
  }

  /** The last data a uid sent (the first is its connect data). */
  public String lastData(String uid) {
    return lastData.get(uid);
  }

  /** Sends a single command from fromUid; false when toUid is not logged in. */
  public boolean sendSingleCommand(String fromUid, String toUid, byte[] msg) {
    IIMObserver im = ShadowRtmqIM.observer;
    if (im == null || !isLoggedIn(toUid)) return false;
    SingleCmdData data = new SingleCmdData();
    data.fromUid = fromUid;
    data.msg = msg;
    im.onIMSingleCommandCallback(data, newContext());
    return true;
  }

  /** Pushes data on a topic to a logged-in uid's connection. */
  public boolean sendData(String toUid, byte[] data, String topic) {
    ShadowRtmqBase client = sessions.get(toUid);
    if (client == null) return false;
    client.dataObserver.onDataCallback(data, topic, newContext());
    return true;
  }

  boolean isClient(ShadowRtmqBase client) {
    return sessions.containsValue(client);
  }

  /** The first data of a connection is its handshake: the server answers with the login. */
  BaseResponse receive(ShadowRtmqBase client, String data) {
    lastData.put(client.uid, data);
    if (!isClient(client)) new Handler(Looper.getMainLooper()).post(() -> login(client));
    return new BaseResponse();
  }

  private void login(ShadowRtmqBase client) {
    int code = TextUtils.isEmpty(client.token) ? ERROR_EMPTY_TOKEN : 0;
    if (code == 0) {
      sessions.put(client.uid, client);
      currentUid = client.uid;
    } else {
      client.loginError = new LoginErrMsgResponse();
      client.loginError.code = code;
      client.loginError.message = "token is empty";
    }
    client.baseObserver.onLogCallback(Log.INFO, "login " + client.uid + ": " + code);
    client.baseObserver.onLoginStatusCallback(code);
    if (ShadowRtmqIM.observer != null) ShadowRtmqIM.observer.onLoginStatusCallback(code);
  }

  void logout(ShadowRtmqBase client) {
    if (!sessions.remove(client.uid, client)) return;
    if (client.uid.equals(currentUid)) currentUid = null;
    if (ShadowRtmqIM.observer != null) ShadowRtmqIM.observer.onLogoutStatusCallback(0);
  }

  private RtmqContext newContext() {
    RtmqContext context = new RtmqContext();
    context.traceId = String.valueOf(traceIds.incrementAndGet());
    return context;
  }
}
