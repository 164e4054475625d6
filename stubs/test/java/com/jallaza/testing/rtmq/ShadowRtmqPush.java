// Stand-in for the native library rtmq_push (the JNI methods of
// com.renvivex.rtmq.push.jni.RtmqPush): a Robolectric shadow whose calls go, as the logged-in
// client, to the push side of the in-process RtmqServer (tags, push info, opened messages per uid),
// and through which the server pushes notifications and messages to a logged-in uid.
package com.jallaza.testing.rtmq;

import com.renvivex.rtmq.base.jni.BaseResponse;
import com.renvivex.rtmq.base.jni.RtmqContext;
import com.renvivex.rtmq.push.jni.IPushCallbackObserver;
import com.renvivex.rtmq.push.jni.IPushObserver;
import com.renvivex.rtmq.push.jni.PushMessage;
import com.renvivex.rtmq.push.jni.PushNotification;
import com.renvivex.rtmq.push.jni.RtmqPush;
import com.renvivex.rtmq.push.jni.TagResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Every call acts for the uid this process is logged in with; the records live per server. */
@Implements(value = RtmqPush.class, isInAndroidSdk = false)
public class ShadowRtmqPush {
  /** Code of a call made while this process is not logged in. */
  public static final int ERROR_NOT_LOGGED_IN = 403;
  /** Code of setTags with an empty tag. */
  public static final int ERROR_EMPTY_TAG = 400;

  private static IPushObserver observer;
  private static RtmqServer server;
  private static final Map<String, List<String>> tags = new ConcurrentHashMap<>();
  private static final Map<String, Map<String, String>> pushInfos = new ConcurrentHashMap<>();
  private static final Map<String, List<Long>> opened = new ConcurrentHashMap<>();

  /** Replaces System.loadLibrary("rtmq_push"). */
  @Implementation
  protected static void __staticInitializer__() {}

  @Implementation
  protected boolean isInit() {
    return true;
  }

  @Implementation
  protected void setPushObserver(IPushObserver pushObserver) {
    observer = pushObserver;
  }

  @Implementation
  protected void setPushCallbackObserver(IPushCallbackObserver pushCallbackObserver) {}

  @Implementation
  protected BaseResponse setTags(String[] newTags) {
    String uid = uid();
    int code = uid == null ? ERROR_NOT_LOGGED_IN
        : Arrays.asList(newTags).contains("") ? ERROR_EMPTY_TAG : 0;
    if (code == 0) tags.put(uid, Arrays.asList(newTags));
    return response(new BaseResponse(), code);
  }

  @Implementation
  protected TagResponse getTags() {
    String uid = uid();
    TagResponse response = response(new TagResponse(), uid == null ? ERROR_NOT_LOGGED_IN : 0);
    response.tags = uid == null ? Collections.emptyList() : tagsOf(uid);
    return response;
  }

  @Implementation
  protected BaseResponse setPushInfo(TreeMap<String, String> pushInfo) {
    String uid = uid();
    if (uid != null) pushInfos.put(uid, new TreeMap<>(pushInfo));
    return response(new BaseResponse(), uid == null ? ERROR_NOT_LOGGED_IN : 0);
  }

  @Implementation
  protected BaseResponse openMessage(long taskId) {
    String uid = uid();
    if (uid != null) opened.computeIfAbsent(uid, k -> new ArrayList<>()).add(taskId);
    return response(new BaseResponse(), uid == null ? ERROR_NOT_LOGGED_IN : 0);
  }

  /** Server side: pushes a notification to uid; false when uid is not logged in here. */
  public static boolean pushNotification(String uid, PushNotification notification) {
    if (!isReachable(uid)) return false;
    observer.onPushNotificationCallback(notification, new RtmqContext());
    return true;
  }

  /** Server side: pushes a pass-through message to uid; false when uid is not logged in here. */
  public static boolean pushMessage(String uid, PushMessage message) {
    if (!isReachable(uid)) return false;
    observer.onPushMessageCallback(message, new RtmqContext());
    return true;
  }

  public static List<String> tagsOf(String uid) {
    sync();
    return tags.getOrDefault(uid, Collections.emptyList());
  }

  /** The push info (device_token, manufacturer) uid last set, or null. */
  public static Map<String, String> pushInfoOf(String uid) {
    sync();
    return pushInfos.get(uid);
  }

  /** Ids of the messages uid reported opened, in order. */
  public static List<Long> openedBy(String uid) {
    sync();
    return opened.getOrDefault(uid, Collections.emptyList());
  }

  private static boolean isReachable(String uid) {
    return observer != null && uid != null && uid.equals(uid());
  }

  private static String uid() {
    sync();
    String uid = server.currentUid();
    return server.isLoggedIn(uid) ? uid : null;
  }

  /** A fresh RtmqServer starts with no push records. */
  private static synchronized void sync() {
    if (server != RtmqServer.get()) {
      server = RtmqServer.get();
      tags.clear();
      pushInfos.clear();
      opened.clear();
    }
  }

  private static <T extends BaseResponse> T response(T response, int code) {
    response.code = code;
    response.message = code == 0 ? "ok" : "refused";
    return response;
  }
}
