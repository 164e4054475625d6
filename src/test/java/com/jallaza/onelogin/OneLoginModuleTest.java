/*
 * Drives OneLoginModule through the calls its JS side makes, then checks the device events it
 * emits and the HTTP requests it sends. Each test builds the module from OneLoginPackage and
 * records bridge calls with JsRecorder. initParams points api1 and api2 at a local MockWebServer.
 * startFlow calls start and then idles the main looper, so the results of each request are
 * delivered before any assertion. Replies are queued in order, and each enqueue answers the next
 * request the module makes, whichever flow it belongs to.
 */
package com.jallaza.onelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.jallaza.testing.JsRecorder;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** OneLogin as JS uses it; MockWebServer plays the api1/api2 backend. */
@RunWith(RobolectricTestRunner.class)
public class OneLoginModuleTest {
  /**
   * A minimal api1 reply that carries both a challenge and a gt. The tests expect the challenge
   * value c1 to reappear in the body posted to api2.
   */
  private static final String CHALLENGE = "{\"data\":{\"challenge\":\"c1\",\"gt\":\"g1\"}}";
  private final MockWebServer server = new MockWebServer();
  private ReactApplicationContext ctx;
  private JsRecorder js;
  private OneLoginModule module;

  @Before
  public void setUp() throws Exception {
    // AsyncTask work runs inline; onPostExecute waits for the main looper to idle.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    // The module is picked by its bridge name rather than by list position, so the package's
    // module order does not matter. get fails the setup if no module is named OneLogin.
    module = (OneLoginModule) new OneLoginPackage().createNativeModules(ctx).stream()
        .filter(m -> m.getName().equals("OneLogin")).findFirst().get();
    // Attached after the module exists. The events helper reads the emit calls this recorder
    // collects.
    js = JsRecorder.attachTo(ctx);
    // Port 0 lets the OS choose a free port. server.url only yields real addresses after this, so
    // params must not be called before setUp finishes.
    server.start(InetAddress.getByName("127.0.0.1"), 0);
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  /**
   * Builds the initParams JSON. lang is always present, and api1 or api2 is added when keys
   * contains '1' or '2'. For example, params("1") gives lang and api1 but no api2.
   */
  private String params(String keys) {
    StringBuilder json = new StringBuilder("{\"lang\":\"en\"");
    if (keys.contains("1")) json.append(",\"api1\":\"").append(server.url("/api1")).append('"');
    if (keys.contains("2")) json.append(",\"api2\":\"").append(server.url("/api2")).append('"');
    return json.append('}').toString();
  }

  private void startFlow() {
    module.start();
    // Each start's events and any follow-up request only appear after this idle, which is why
    // every test goes through startFlow.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<String> events() {
    List<String> out = new ArrayList<>();
    for (JsRecorder.Call c : js.callsTo(RCTDeviceEventEmitter.class, "emit")) {
      // Each emit becomes "eventName:payload", so the assertions can compare plain strings in emit
      // order.
      out.add(c.args.get(0) + ":" + c.args.get(1));
    }
    return out;
  }

  @Test
  public void initParamsStoresAddressesOnlyWhenAllThreeArePresent() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    // With api2 missing, the test expects nothing at all to be stored, an onFail event first, and
    // no request from a later start.
    module.initParams(params("1"));
    assertNull(prefs.getString("lang", null));
    assertNull(prefs.getString("settings_address_api1", null));
    assertTrue(events().get(0).startsWith("onFail:"));
    startFlow();
    assertEquals(0, server.getRequestCount());

    module.initParams(params("12"));
    assertEquals("en", prefs.getString("lang", null));
    assertEquals(server.url("/api1").toString(), prefs.getString("settings_address_api1", null));
    assertEquals(server.url("/api2").toString(), prefs.getString("settings_address_api2", null));
    // The captcha was configured: start reaches api1.
    server.enqueue(new MockResponse().setResponseCode(500));
    startFlow();
    assertEquals(1, server.getRequestCount());
  }

  @Test
  public void startSendsChallengeToCaptchaAndValidatesDialogResult() throws Exception {
    server.enqueue(new MockResponse().setBody(CHALLENGE));
    server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"code\":200}}"));
    module.initParams(params("12"));
    startFlow();

    RecordedRequest api1 = server.takeRequest(5, TimeUnit.SECONDS);
    assertEquals("GET /api1", api1.getMethod() + " " + api1.getPath());
    RecordedRequest api2 = server.takeRequest(5, TimeUnit.SECONDS);
    String result = api2.getBody().readUtf8();
    assertEquals("POST /api2", api2.getMethod() + " " + api2.getPath());
    // result is passed as the assertion message, so a failure shows the body that was actually
    // posted.
    assertTrue(result, result.contains("c1"));
    // The same posted body is expected in both events, with api1RequestSuccess emitted before
    // onSuccess.
    assertEquals(List.of("api1RequestSuccess:" + result, "onSuccess:" + result), events());
  }

  @Test
  public void rejectedOrFailedRequestsEndInOnFail() {
    module.initParams(params("12"));
    // api2 answers with data.code 500, then with HTTP 500; api1 fails, then lacks the challenge.
    server.enqueue(new MockResponse().setBody(CHALLENGE));
    server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"code\":500}}"));
    server.enqueue(new MockResponse().setBody(CHALLENGE));
    server.enqueue(new MockResponse().setResponseCode(500));
    server.enqueue(new MockResponse().setResponseCode(500));
    server.enqueue(new MockResponse().setBody("{\"data\":{\"gt\":\"g1\"}}"));
    // Four starts use six queued replies. The first two flows make two requests each (api1, then
    // api2), and the last two stop after api1, so 2 + 2 + 1 + 1 = 6.
    for (int i = 0; i < 4; i++) startFlow();

    assertEquals(6, server.getRequestCount());
    List<String> fails = new ArrayList<>();
    for (String e : events()) {
      if (e.startsWith("onFail:")) fails.add(e);
    }
    assertEquals(4, fails.size());
    // Neither a data.code of 500 nor an HTTP error from api2 may count as success.
    assertTrue(events().stream().noneMatch(e -> e.startsWith("onSuccess")));
  }

  @Test
  public void destroyReleasesCaptchaAlsoBeforeInitParams() {
    // destroy is called even before initParams, and neither call may throw. After the second
    // destroy, start is expected to emit nothing and send nothing.
    module.destroy();
    module.initParams(params("12"));
    module.destroy();
    startFlow();
    assertEquals(0, server.getRequestCount());
    assertTrue(events().isEmpty());
  }
}
