/*
 * Runs IMModule and the MessageCenter entry point against an in-process RtmqServer started for
 * each test. setUp points the app's current React context at this test's context and clears static
 * SDK singletons, so state from an earlier application does not carry over. IM results reach JS as
 * "IMMessage" emits whose data is a JSON string of code and data, and imEvents() collects them in
 * order. MessageCenter reports through broadcasts under a fixed action prefix, which
 * lastBroadcast() reads back. Login completes on the main looper, so tests idle before checking
 * results.
 */
package com.jallaza.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jallaza.MainApplication;
import com.jallaza.im.register.IMMessageUtils;
import com.jallaza.testing.JsRecorder;
import com.jallaza.testing.RecordingPromise;
import com.jallaza.testing.rtmq.RtmqServer;
import com.renvivex.imsdk.common.bean.LoginState;
import com.renvivex.rtmq.base.jni.RtmqContext;
import com.renvivex.rtmq.im.jni.IMMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messagecenter.CrashHandler;
import messagecenter.MessageCenter;
import prefs.PreferenceStore;
import push.PushCore;
import renvera.RenveRaObserver;

@RunWith(RobolectricTestRunner.class)
public class IMModuleTest {
  private MainApplication app;
  private JsRecorder js;
  private IMModule im;
  private RtmqServer server;

  @Before
  public void setUp() {
    app = (MainApplication) RuntimeEnvironment.getApplication();
    ReactApplicationContext ctx = new ReactApplicationContext(app);
    // The module is looked up by its JS name "IM" among the modules IMPackage registers.
    js = JsRecorder.attachTo(ctx, Arrays.asList(new IMPackage()));
    im = (IMModule) js.module("IM");
    // IMMessageRegister emits through the app's current React context.
    ReflectionHelpers.setField(app.getReactNativeHost().getReactInstanceManager(), "mCurrentReactContext", ctx);
    // The SDK singletons outlive a test's application: start them over on this one.
    IMMessageUtils.imMessageRegister = null;
    ReflectionHelpers.setStaticField(MessageCenter.class, "appContext", null);
    ReflectionHelpers.setStaticField(PushCore.class, "pushClient", null);
    server = RtmqServer.start();
  }

  private List<String> imEvents() {
    List<String> out = new ArrayList<>();
    for (JsRecorder.Call c : js.callsTo(DeviceEventManagerModule.RCTDeviceEventEmitter.class, "emit")) {
      if (c.args.get(0).equals("IMMessage")) out.add(((ReadableMap) c.args.get(1)).getString("data"));
    }
    return out;
  }

  /**
   * isConnected must resolve synchronously; otherwise get(0) throws.
   */
  private Object isConnected() {
    RecordingPromise promise = new RecordingPromise();
    im.isConnected(promise);
    return promise.resolved.get(0);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void initIMLogsIn() {
    List<LoginState> states = new ArrayList<>();
    RenveRaObserver.INSTANCE.setLoginStatusListener(states::add);
    im.initIM("u1", "tok");
    // Still false right after initIM because login runs only when the main looper is drained.
    assertEquals(false, isConnected());
    idle();
    // A successful login emits code 2 with empty data and tells the observer's listener LOGIN.
    assertEquals(Arrays.asList("{\"code\":2,\"data\":\"\"}"), imEvents());
    assertEquals(true, isConnected());
    assertEquals("u1", server.currentUid());
    assertEquals(LoginState.State.LOGIN, states.get(0).getState());

    List<IMMessage> messages = new ArrayList<>();
    RenveRaObserver.INSTANCE.setMessageListener(messages::add);
    IMMessage message = new IMMessage();
    // The observer hands the message instance to the listener unchanged.
    RenveRaObserver.INSTANCE.onIMMessageCallback(message, new RtmqContext());
    assertEquals(Arrays.asList(message), messages);
  }

  @Test
  public void initIMWithEmptyTokenIsRefused() {
    im.initIM("u1", "");
    idle();
    // An empty token is refused with code 3 before the server sees any login.
    assertEquals(Arrays.asList("{\"code\":3,\"data\":\"token is empty\"}"), imEvents());
    assertEquals(false, isConnected());
    assertFalse(server.isLoggedIn("u1"));
  }

  @Test
  public void singleCommandReachesJsUntilRemove() {
    im.initIM("u1", "tok");
    idle();
    // The command is delivered as UTF-8 bytes and reaches JS as decoded text with code 0; index 0
    // is still the login event.
    assertTrue(server.sendSingleCommand("u2", "u1", "你好".getBytes(StandardCharsets.UTF_8)));
    assertEquals("{\"code\":0,\"data\":\"你好\"}", imEvents().get(1));

    im.remove();
    idle();
    assertEquals(false, isConnected());
    assertFalse(server.isLoggedIn("u1"));
    // After remove the user is logged out, so the send fails and no third event appears.
    assertFalse(server.sendSingleCommand("u2", "u1", new byte[] {1}));
    assertEquals(2, imEvents().size());
  }

  @Test
  public void notificationMessageIsReadOnce() {
    PreferenceStore.getInstance().putString("pushMessage", "{\"id\":7}");
    RecordingPromise promise = new RecordingPromise();
    // The first read returns the stored message, and the second returns "" because reading clears
    // it.
    im.getNotificationMessage(promise);
    im.getNotificationMessage(promise);
    assertEquals(Arrays.asList("{\"id\":7}", ""), promise.resolved);
  }

  @Test
  public void notificationSettings() {
    ShadowNotificationManager notifications =
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    RecordingPromise promise = new RecordingPromise();
    notifications.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
    // Default importance reads as enabled and IMPORTANCE_NONE as disabled.
    im.isNotificationsEnabled(promise);
    notifications.setImportance(NotificationManager.IMPORTANCE_NONE);
    im.isNotificationsEnabled(promise);
    assertEquals(Arrays.asList(true, false), promise.resolved);

    im.openNotificationPage();
    Intent started = shadowOf(app).getNextStartedActivity();
    // The settings page is opened for this app through the package-name extra.
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
    assertEquals(app.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
  }

  /**
   * Returns the latest broadcast with that action or null; callers dereference the result, so a
   * missing broadcast fails with a NullPointerException.
   */
  private Intent lastBroadcast(String action) {
    Intent last = null;
    for (Intent i : shadowOf(app).getBroadcastIntents()) {
      if (i.getAction().equals("com.renvivex.library.mc.intent." + action)) last = i;
    }
    return last;
  }

  private void connect(String token, String... configs) {
    Map<String, String> map = new HashMap<>();
    map.put("INIT_UID", "u1");
    map.put("INIT_TOKEN", token);
    // configs are flat key/value pairs; an odd count throws on the missing value.
    for (int i = 0; i < configs.length; i += 2) map.put(configs[i], configs[i + 1]);
    MessageCenter.init(app, map);
    // MessageCenter logs in through the main looper, so broadcasts are only there after idle.
    idle();
  }

  @Test
  public void messageCenterBroadcasts() {
    // Debug mode is switched on in the app's metadata before the JNI log broadcast is checked.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.putString("RENVIVEX_MC_DEBUG_MODE", "true");
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    // The default handler is cleared so that the crash-handler option can install its own and be
    // seen; finally restores the original for later tests.
    Thread.setDefaultUncaughtExceptionHandler(null);
    try {
      connect("", "RENVIVEX_MC_CRASH_HANDLER", "true");
      Intent changed = lastBroadcast("CONNECTION_CHANGED");
      assertFalse(changed.getBooleanExtra("extra_is_connected", true));
      // An empty token gives a CONNECTION_CHANGED that is not connected and carries the server's
      // empty-token code and message.
      assertEquals(RtmqServer.ERROR_EMPTY_TOKEN, changed.getIntExtra("extra_error_code", 0));
      assertEquals("token is empty", changed.getStringExtra("extra_error_message"));
      assertEquals("login u1: 401", lastBroadcast("JNI_LOG_RECEIVED").getStringExtra("extra_jni_log_content"));

      RuntimeException crash = new RuntimeException("boom");
      Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
      assertTrue(handler instanceof CrashHandler);
      // Calling the installed handler directly broadcasts the same exception object as a
      // serializable extra.
      handler.uncaughtException(Thread.currentThread(), crash);
      assertEquals(crash, lastBroadcast("UNCAUGHT_EXCEPTION").getSerializableExtra("extra_uncaught_exception"));
    } finally {
      Thread.setDefaultUncaughtExceptionHandler(before);
    }

    connect("tok");
    assertTrue(lastBroadcast("CONNECTION_CHANGED").getBooleanExtra("extra_is_connected", false));
    assertTrue(server.sendData("u1", new byte[] {4, 2}, "topic1"));
    Intent data = lastBroadcast("DATA_RECEIVED");
    assertEquals("topic1", data.getStringExtra("extra_topic_received"));
    // Data the server pushes arrives as DATA_RECEIVED with its topic, the same bytes and a
    // non-empty trace id.
    assertTrue(Arrays.equals(new byte[] {4, 2}, data.getByteArrayExtra("extra_data_received")));
    assertTrue(data.getStringExtra("extra_trace_id_received").length() > 0);
  }

  @Test
  public void connectDataByAuthAndExtras() throws Exception {
    // Without a guest id the connect data carries a device with device_id, and neither user nor
    // extras.
    connect("");
    JSONObject sent = new JSONObject(server.lastData("u1"));
    assertTrue(sent.getJSONObject("device").has("device_id"));
    assertFalse(sent.has("user") || sent.has("extras"));

    // With a guest id, user.guest replaces device, and JSON extras are sent parsed as an object.
    connect("", "RENVIVEX_MC_GUEST_ID", "g1", "RENVIVEX_MC_EXTRAS", "{\"k\":1}");
    sent = new JSONObject(server.lastData("u1"));
    assertEquals("g1", sent.getJSONObject("user").getString("guest"));
    assertFalse(sent.has("device"));
    assertEquals(1, sent.getJSONObject("extras").getInt("k"));

    // With a token, neither user nor device is sent, and extras that are not JSON go as a plain
    // string.
    connect("tok", "RENVIVEX_MC_EXTRAS", "plain text");
    sent = new JSONObject(server.lastData("u1"));
    assertFalse(sent.has("user") || sent.has("device"));
    assertEquals("plain text", sent.getString("extras"));
  }
}
