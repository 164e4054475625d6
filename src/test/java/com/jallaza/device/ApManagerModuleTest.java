package com.jallaza.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallaza.testing.JsRecorder;
import com.jallaza.testing.RecordingPromise;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** MockWebServer on 127.0.0.1 plays the robot's AP; the module reads its address from the app setting. */
@RunWith(RobolectricTestRunner.class)
public class ApManagerModuleTest {
  private final MockWebServer server = new MockWebServer();
  private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
  private volatile WebSocket ap;
  private final WebSocketListener apListener = new WebSocketListener() {
    @Override public void onOpen(WebSocket ws, Response response) { ap = ws; }
    @Override public void onMessage(WebSocket ws, String text) { received.add(text); }
    // Drops the line instead of answering the close (MockWebServer logs it), so the app's socket fails.
    @Override public void onClosing(WebSocket ws, int code, String reason) {
      throw new IllegalStateException("AP drops the line");
    }
  };
  private ReactApplicationContext ctx;
  private JsRecorder js;
  private ApManagerModule module;

  @Before
  public void setUp() throws Exception {
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    js = JsRecorder.attachTo(ctx);
    PreferenceManager.getDefaultSharedPreferences(ctx).edit()
        .putString("ap_ws_url", "ws://127.0.0.1:" + server.getPort()).commit();
    for (NativeModule m : new WifiPackage().createNativeModules(ctx)) {
      if (m.getName().equals("ApManager")) module = (ApManagerModule) m;
    }
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
  }

  private List<Object> events(String name, String field) {
    List<Object> out = new ArrayList<>();
    for (JsRecorder.Call c : js.callsTo(DeviceEventManagerModule.RCTDeviceEventEmitter.class, "emit")) {
      if (c.args.get(0).equals(name)) out.add(((ReadableMap) c.args.get(1)).toHashMap().get(field));
    }
    return out;
  }

  private List<Object> states() {
    return events("connectState", "connectState");
  }

  private Object isConnected() {
    RecordingPromise p = new RecordingPromise();
    module.isConnected(p);
    return p.resolved.get(0);
  }

  private RecordingPromise connect() throws InterruptedException {
    server.enqueue(new MockResponse().withWebSocketUpgrade(apListener));
    RecordingPromise p = new RecordingPromise();
    int states = states().size();
    module.connect(p);
    // connectState is sent after the promise is resolved.
    await(() -> states().size() > states && ap != null);
    return p;
  }

  private static Object result(RecordingPromise p, int i, String field) {
    return ((ReadableMap) p.resolved.get(i)).toHashMap().get(field);
  }

  @Test
  public void connectReportsOpenAndWritesReachTheAp() throws Exception {
    RecordingPromise p = connect();
    assertEquals(0.0, result(p, 0, "code"));
    assertEquals("{\"extra\":\"CHECK SUCCESS\",\"message\":\"CHECK SUCCESS\"}", result(p, 0, "data"));
    assertEquals(List.of(true), states());

    RecordingPromise again = new RecordingPromise();
    module.connect(again);
    assertEquals(0.0, result(again, 0, "code"));
    assertEquals(1, server.getRequestCount());

    assertEquals(true, isConnected());
    module.writeMsg("{\"op\":\"call\"}");
    assertEquals("{\"op\":\"call\"}", received.poll(5, TimeUnit.SECONDS));
  }

  @Test
  public void failedConnectResolvesCodeOneAndConnectStateFalse() throws Exception {
    server.enqueue(new MockResponse().setResponseCode(404));
    RecordingPromise p = new RecordingPromise();
    module.connect(p);
    await(() -> !states().isEmpty());
    assertEquals(1.0, result(p, 0, "code"));
    assertEquals("{\"extra\":2,\"message\":\"Expected HTTP 101 response but was \\u0027404 Client Error\\u0027\"}",
        result(p, 0, "data"));
    assertEquals(List.of(false), states());
  }

  @Test
  public void apMessagesReachJsAsRead() throws Exception {
    connect();
    String status = "{\"op\":\"status\",\"topic\":\"/battery\",\"msg\":{\"level\":80}}";
    // 4x5 map, 3 pixels of it mapped (not transparent).
    Bitmap map = Bitmap.createBitmap(4, 5, Bitmap.Config.ARGB_8888);
    map.setPixel(0, 0, Color.WHITE);
    map.setPixel(1, 2, Color.BLACK);
    map.setPixel(3, 4, Color.GRAY);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    map.compress(Bitmap.CompressFormat.PNG, 100, png);
    String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    // Neither is JSON with op and topic, nor is the map an image: all three are dropped.
    ap.send("not json");
    ap.send("{\"msg\":1}");
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    ap.send("{\"op\":\"publish\",\"topic\":\"/mapping_png\",\"msg\":{\"png_image\":\"AAAA\"}}");
    ap.send("{\"op\":\"publish\",\"topic\":\"/mapping_png\",\"msg\":{\"width\":4,\"height\":5,"
        + "\"resolution\":0.05,\"png_image\":\"" + image + "\"}}");
    ap.send(status);
    await(() -> events("read", "data").size() == 2);

    // The map is decoded on the main thread, so the two may arrive in either order.
    List<Object> reads = events("read", "data");
    assertTrue(reads.remove(status));
    JsonObject published = JsonParser.parseString((String) reads.get(0)).getAsJsonObject();
    JsonObject info = published.getAsJsonObject("msg");
    assertEquals(image, info.get("png_image").getAsString());
    assertEquals(3 * 0.05 * 0.05, info.get("area").getAsDouble(), 1e-9);
  }

  @Test
  public void disconnectResolvesTrueAndFalseSilencesConnectState() throws Exception {
    RecordingPromise done = new RecordingPromise();
    module.disconnect(true, done);
    RecordingPromise p = connect();
    module.disconnect(false, done);
    assertEquals(List.of(true, true), done.resolved);
    // The AP drops the line: the connect promise hears the failure, JS gets no connectState.
    await(() -> p.resolved.size() == 2);
    assertEquals(List.of(true), states());
    assertEquals(false, isConnected());

    ap = null;
    connect();
    assertEquals(List.of(true, true), states());
  }
}
