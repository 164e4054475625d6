/*
 * Starts MainActivity under Robolectric and checks what the app sets up and sends to JS. launch
 * takes the activity through its start-up callbacks and fetches the React context from the
 * application's host. It then attaches a JsRecorder, which lists native modules and view managers
 * and records calls made toward JS. Each test calls launch first, because the controller, context
 * and recorder are set there.
 */
package com.jallaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.jallaza.appInfo.AppInfoModule;
import com.jallaza.god.GodModule;
import com.jallaza.im.IMModule;
import com.jallaza.md5.Md5Module;
import com.jallaza.testing.JsRecorder;
import com.jallaza.testing.RecordingPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import config.ConfigManager;
import session.AppSession;

/** The app as Android starts it: MainApplication, MainActivity and the modules of its React host. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private ActivityController<MainActivity> controller;
  private ReactApplicationContext context;
  private JsRecorder js;

  private void launch(Intent intent) {
    // setup() takes the activity through create, start, postCreate and resume before the test
    // continues.
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    // The cast expects the host's current context to be a ReactApplicationContext once the
    // activity is set up.
    context = (ReactApplicationContext) app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    js = JsRecorder.of(context);
  }

  @Test
  public void startCreatesEveryModuleAndViewManagerOnce() {
    launch(new Intent());
    // The base URL is already configured once the app has started.
    assertEquals("https://api.example/", ConfigManager.Companion.getInstance().getBaseUrl());
    List<String> modules = new ArrayList<>();
    for (NativeModule module : js.modules) modules.add(module.getName());
    for (String name : Arrays.asList("AndroidAppInfo", "GodMode", "MD5", "WifiManager", "ApManager",
        "BluetoothManager", "IM", "Ota", "OneLogin", "Orientation")) {
      // Each module must appear exactly once, so one registered by two packages also fails. The
      // name labels the failing assertion.
      assertEquals(name, 1, Collections.frequency(modules, name));
    }
    List<String> views = new ArrayList<>();
    for (ViewManager manager : js.viewManagers) views.add(manager.getName());
    assertEquals(1, Collections.frequency(views, "TouchEvent"));
    assertEquals(1, Collections.frequency(views, "MapView"));
    // The first runApplication call starts the JS app under this key.
    assertEquals("jallaza", js.callsTo(AppRegistry.class, "runApplication").get(0).args.get(0));
  }

  @Test
  public void launchExtrasGoToSessionAndPushWaitsForIm() {
    launch(new Intent().putExtra("token", "t1").putExtra("type", "ty").putExtra("orgId", "o1")
        .putExtra("env", "dev").putExtra("pushMessage", "{\"id\":7}"));
    // Launch extras end up in AppSession's static fields.
    assertEquals("t1", AppSession.token);
    assertEquals("ty", AppSession.type);
    assertEquals("o1", AppSession.orgId);
    assertEquals("dev", AppSession.env);
    // The push from the launch intent is kept for IM until JS asks for it with
    // getNotificationMessage.
    RecordingPromise promise = new RecordingPromise();
    ((IMModule) js.module("IM")).getNotificationMessage(promise);
    assertEquals("{\"id\":7}", promise.resolved.get(0));
  }

  @Test
  public void newIntentEmitsPushAndTokenRelaunches() {
    launch(new Intent());
    // A push that arrives by a new intent to the running activity goes straight to JS as an
    // IMMessage event.
    controller.newIntent(new Intent().putExtra("pushMessage", "hello"));
    List<JsRecorder.Call> emits = js.callsTo(DeviceEventManagerModule.RCTDeviceEventEmitter.class, "emit");
    assertEquals("IMMessage", emits.get(0).args.get(0));
    // The push text is wrapped as JSON with code 1.
    assertEquals("{\"code\":1,\"data\":\"hello\"}", ((ReadableMap) emits.get(0).args.get(1)).getString("data"));
    // Before a React context exists a push is dropped.
    ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().clear();
    controller.newIntent(new Intent().putExtra("pushMessage", "late"));
    // The count is still one, because the late push produced no emit.
    assertEquals(1, js.callsTo(DeviceEventManagerModule.RCTDeviceEventEmitter.class, "emit").size());

    MainActivity activity = controller.get();
    // A new token restarts the app: a toast is shown and the relaunch is delayed.
    controller.newIntent(new Intent().putExtra("token", "t2").putExtra("env", "prod"));
    assertEquals("正在重新打开应用，请稍后...", ShadowToast.getTextOfLatestToast());
    // Nothing has been started before the delay passes.
    assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    // Running the main looper 1500 ms ahead fires the delayed relaunch.
    ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    assertTrue(activity.isFinishing());
    Intent relaunch = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    // The relaunch intent carries the new token and env to the next launch.
    assertEquals("t2", relaunch.getStringExtra("token"));
    assertEquals("prod", relaunch.getStringExtra("env"));
  }

  @Test
  public void godMd5AndAppInfoResolve() {
    launch(new Intent().putExtra("token", "t").putExtra("type", "a").putExtra("orgId", "b").putExtra("env", "e"));
    RecordingPromise god = new RecordingPromise();
    ((GodModule) js.module("GodMode")).getGodBean(god);
    // GodMode resolves a map of the session fields taken from the launch extras.
    ReadableMap bean = (ReadableMap) god.resolved.get(0);
    assertEquals("t", bean.getString("token"));
    assertEquals("a", bean.getString("type"));
    assertEquals("b", bean.getString("orgId"));
    assertEquals("e", bean.getString("env"));

    RecordingPromise md5 = new RecordingPromise();
    ((Md5Module) js.module("MD5")).convertMD5("abc", md5);
    // The digest comes back as lowercase hex.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.resolved.get(0));

    RecordingPromise icon = new RecordingPromise();
    ((AppInfoModule) js.module("AndroidAppInfo")).getAppIcon(icon);
    // The icon arrives as Base64 PNG text. Decoding it to a bitmap of known width shows it is a
    // real image.
    byte[] png = Base64.decode((String) icon.resolved.get(0), Base64.DEFAULT);
    Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
    assertEquals(48, bitmap.getWidth());
  }

  @Test
  public void touchViewSendsTopChange() {
    launch(new Intent());
    ViewManager manager = null;
    for (ViewManager m : js.viewManagers) if (m.getName().equals("TouchEvent")) manager = m;
    // 42 is the view tag, and it comes back as the target of each event.
    View view = manager.createView(42, new ThemedReactContext(context, context), null, null, null);
    // A down event followed by an up event gives two topChange events in that order.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 1, 1, 0));
    List<JsRecorder.Call> events = js.callsTo(RCTEventEmitter.class, "receiveEvent");
    assertEquals(42, events.get(0).args.get(0));
    assertEquals("topChange", events.get(0).args.get(1));
    assertEquals("onTouchStart", ((ReadableMap) events.get(0).args.get(2)).getString("touchState"));
    assertEquals("onTouchEnd", ((ReadableMap) events.get(1).args.get(2)).getString("touchState"));
  }
}
