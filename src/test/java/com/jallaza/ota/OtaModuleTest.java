/*
 * Exercises OtaModule's update check, APK download and install hand-off against a MockWebServer
 * set as ConfigManager's base URL. The module reports every step as an otaMessage event whose data
 * string is JSON with a code. The tests collect those through JsRecorder and poll for them, since
 * the module finishes its work off the test thread. A resumed Robolectric activity is registered
 * with the context, giving the module an activity from which to open settings and install screens.
 * Each upgrade test first runs checkUpdate, whose reply carries the download URL.
 */
package com.jallaza.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallaza.testing.JsRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import config.ConfigManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import update.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class OtaModuleTest {
  private final MockWebServer server = new MockWebServer();
  private ReactApplicationContext ctx;
  private JsRecorder js;
  private Activity activity;
  private OtaModule ota;

  @Before
  public void setUp() throws Exception {
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    // ConfigManager is one process-wide instance, so its base URL is reset to this test's server,
    // which has a new port on every run.
    ConfigManager.Companion.getInstance(RuntimeEnvironment.getApplication())
        .setBaseUrl(server.url("/").toString());
    ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    js = JsRecorder.attachTo(ctx);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Makes the activity current for the context. Activity results are later fed back through
    // ctx.onActivityResult.
    ctx.onHostResume(activity);
    for (NativeModule m : new OtaPackage().createNativeModules(ctx)) {
      if (m.getName().equals("Ota")) ota = (OtaModule) m;
    }
  }

  @After
  public void tearDown() throws Exception { server.shutdown(); }

  /** Polls (at most 10 s) until the supplier gives a value. */
  private static <T> T await(Supplier<T> poll) throws InterruptedException {
    // Sleeps 10 ms between polls and stops once the clock passes the 10 s deadline, then fails
    // with an AssertionError.
    for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
      T value = poll.get();
      if (value != null) return value;
    }
    throw new AssertionError("timed out");
  }

  /** All otaMessage payloads, once the count-th one with this code has arrived. */
  private List<JsonObject> awaitMessages(int code, int count) throws InterruptedException {
    return await(() -> {
      List<JsonObject> out = new ArrayList<>();
      for (JsRecorder.Call c : js.callsTo(DeviceEventManagerModule.RCTDeviceEventEmitter.class, "emit")) {
        // Every emit is expected to be an otaMessage, so any other event name fails the test here.
        assertEquals("otaMessage", c.args.get(0));
        out.add(JsonParser.parseString(((ReadableMap) c.args.get(1)).getString("data")).getAsJsonObject());
      }
      // Returning null keeps await polling. For example, awaitMessages(4, 2) waits until two
      // code-4 messages exist, then returns all messages of every code in emit order.
      return out.stream().filter(m -> m.get("code").getAsInt() == code).count() >= count ? out : null;
    });
  }

  private void checkUpdate(String downloadPath) throws Exception {
    server.enqueue(new MockResponse().setBody("{\"hasUpdate\":true,\"versionName\":\"2.0\",\"downloadUrl\":\""
        + server.url(downloadPath) + "\"}"));
    ota.checkAppUpdate();
    // The code-0 message carries the update info as a JSON object under data.
    JsonObject data = awaitMessages(0, 1).get(0).getAsJsonObject("data");
    assertEquals("2.0", data.get("versionName").getAsString());
    // The trailing digits are stripped, so the check holds whatever number the build sends as
    // versionCode.
    assertEquals("/update?package=com.jallaza&versionCode=", server.takeRequest().getPath().replaceAll("\\d+$", ""));
  }

  @Test
  public void checkAppUpdateReportsUpdateOrFailure() throws Exception {
    checkUpdate("/app.apk");
    server.enqueue(new MockResponse().setResponseCode(500));
    ota.checkAppUpdate();
    // The sizes count every message so far: the earlier code-0 message plus one code-4 failure for
    // the HTTP 500, then one more for the body that is not JSON.
    assertEquals(2, awaitMessages(4, 1).size());
    server.enqueue(new MockResponse().setBody("not json"));
    ota.checkAppUpdate();
    assertEquals(3, awaitMessages(4, 2).size());
    // The app may not install packages yet, and nothing has been downloaded: nothing is opened.
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void upgradeSavesApkThenInstallsOncePermissionIsGranted() throws Exception {
    checkUpdate("/app.apk");
    byte[] apk = new byte[20_000];
    // A non-zero last byte makes the byte-for-byte comparison catch a truncated file.
    apk[19_999] = 7;
    server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
    // With install permission refused, the test expects the module to open the unknown-sources
    // settings screen instead of an installer.
    shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
    ota.upgrade();
    List<JsonObject> messages = awaitMessages(2, 1);
    // The expected order is: message 1 has code 1, the message just before the last has data 100,
    // and the last has code 2.
    int last = messages.size() - 1;
    assertEquals(2, messages.get(last).get("code").getAsInt());
    assertEquals(1, messages.get(1).get("code").getAsInt());
    assertEquals(100f, messages.get(last - 1).get("data").getAsFloat(), 0f);
    assertArrayEquals(apk, Files.readAllBytes(new File(UpdateManager.getApkPath()).toPath()));

    // Polled, because the settings request may not be recorded yet when the code-2 message
    // arrives.
    var settings = await(shadowOf(activity)::getNextStartedActivityForResult);
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
    assertEquals(102, settings.requestCode);
    shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
    // After the grant, delivering request code 102 through the context is expected to start a view
    // intent whose data is a content URI.
    ctx.onActivityResult(activity, 102, Activity.RESULT_OK, null);
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertTrue(install.getData().toString().startsWith("content://"));
  }

  @Test
  public void upgradeFailureSendsErrorInfo() throws Exception {
    checkUpdate("/missing.apk");
    server.enqueue(new MockResponse().setResponseCode(404));
    ota.upgrade();
    // The second message, right after the check's code-0 one, is expected to hold the download's
    // HTTP status 404 in data.code.
    assertEquals(404, awaitMessages(3, 1).get(1).getAsJsonObject("data").get("code").getAsInt());
  }
}
