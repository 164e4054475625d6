/*
 * Drives BluetoothManagerModule as JS would. The adapter, LE scanner and one shared RFCOMM socket
 * of Robolectric stand in for the device. sees() queues advertisements, deviceSends() pushes
 * framed payloads into the socket's input, and deviceReads() blocks on what the module wrote to
 * its output. JsRecorder keeps every emit for events() to filter, and each RecordingPromise keeps
 * its resolutions in call order. Delayed work is stepped on the main-looper clock with idleFor,
 * while work on other threads is polled with await.
 */
package com.jallaza.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallaza.testing.HostActivity;
import com.jallaza.testing.JsRecorder;
import com.jallaza.testing.RecordingPromise;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** JS's side of BluetoothManager; Robolectric's Bluetooth shadows play the adapter and the device. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerModuleTest {
  private static final String MAC = "AA:BB:CC:DD:EE:01";
  /**
   * The order matters: the permission test compares the array the host activity was asked for
   * against this exact array.
   */
  private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
      Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};

  private final Application app = RuntimeEnvironment.getApplication();
  private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
  private ReactApplicationContext ctx;
  private JsRecorder js;
  private BluetoothManagerModule module;
  private HostActivity activity;

  @Before
  public void setUp() {
    ctx = new ReactApplicationContext(app);
    js = JsRecorder.attachTo(ctx);
    // The cast relies on the module being the first native module the package returns.
    module = (BluetoothManagerModule) new BluetoothPackage().createNativeModules(ctx).get(0);
    // A resumed host activity is needed for permission requests and for startActivityForResult;
    // otherwise the module would have no current activity to use.
    activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    ctx.onHostResume(activity);
  }

  @After
  public void tearDown() {
    // disconnect(false) closes any link left open without emitting connectState, so nothing leaks
    // into the next test; the promise is ignored.
    module.disconnect(false, new RecordingPromise());
  }

  /**
   * Keeps one entry per matching emit, in emit order, and null when that event's map lacks the
   * key; startScan's test relies on these nulls to count device events next to timeout events.
   */
  private List<Object> events(String name, String key) {
    List<Object> out = new ArrayList<>();
    for (JsRecorder.Call c : js.callsTo(DeviceEventManagerModule.RCTDeviceEventEmitter.class, "emit")) {
      if (c.args.get(0).equals(name)) out.add(((ReadableMap) c.args.get(1)).toHashMap().get(key));
    }
    return out;
  }

  /**
   * The i-th resolution must be a ReadableMap. Numbers come back as Double through toHashMap,
   * which is why codes are compared as 0.0, 1.0 and 2.0.
   */
  private static Object result(RecordingPromise p, int i, String key) {
    return ((ReadableMap) p.resolved.get(i)).toHashMap().get(key);
  }

  /**
   * Up to 500 rounds of draining the main looper and sleeping 10 ms, about five seconds of real
   * time, for results produced on other threads; after that the assertion fails.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }

  /**
   * Moves the fake main-looper clock, so delayed tasks due in that span run at once; 2999 then 1
   * ms pins a delay to exactly 3000.
   */
  private static void idleFor(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The device advertises a name (when given) and its product id as manufacturer data. */
  private void sees(String mac, String name, int product) {
    ByteArrayOutputStream record = new ByteArrayOutputStream();
    if (name != null) {
      // An AD structure's length byte counts its type byte plus data, so "R1" gives 3, then type
      // 0x09 and the name bytes.
      record.write(name.length() + 1);
      record.write(0x09);
      record.writeBytes(name.getBytes());
    }
    // A manufacturer-specific structure (type 0xFF) of length 5: two fixed bytes, then the product
    // id high byte first, so product 1 gives 0x00 0x01 and shows up in JS as productId "0001".
    record.writeBytes(new byte[] {5, (byte) 0xFF, 0x34, 0x12, (byte) (product >> 8), (byte) product});
    // The RSSI of -40 is what the scan event reports as mRssi.
    shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(mac),
        ScanRecord.parseFromBytes(record.toByteArray()), -40, 0));
  }

  /** Robolectric gives every RFCOMM socket of a test as this one shared socket. */
  private BluetoothSocket socket() throws Exception {
    // The random UUID does not matter: the same socket comes back every time, so its feeder and
    // sink are the ones the module uses.
    return adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID());
  }

  private static byte[] frame(String payload) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Header A5 5A, then four length bytes of which only the last carries the payload length, so
    // payloads must stay under 256 bytes. "ping" makes a 10-byte frame and "hello" an 11-byte one.
    out.writeBytes(new byte[] {(byte) 0xA5, 0x5A, 0, 0, 0, (byte) payload.length()});
    out.writeBytes(payload.getBytes());
    return out.toByteArray();
  }

  private void deviceSends(String payload) throws Exception {
    shadowOf(socket()).getInputStreamFeeder().write(frame(payload));
  }

  private byte[] deviceReads(int length) throws Exception {
    byte[] bytes = new byte[length];
    // readFully blocks until the module has written that many bytes, which gives the ping and
    // writeMsg checks their order.
    new DataInputStream(shadowOf(socket()).getOutputStreamSink()).readFully(bytes);
    return bytes;
  }

  /** Scans the device, connects with this timeout and lets the device answer the handshake. */
  private RecordingPromise connect(double timeout, String reply) throws Exception {
    // connect only accepts a MAC a scan has reported, so the device is advertised and a 60-second
    // scan started first.
    sees(MAC, "R1", 1);
    module.startScan(60000);
    RecordingPromise p = new RecordingPromise();
    module.connect(MAC, timeout, p);
    if (reply != null) {
      deviceSends(reply);
      // The handshake reply is handled off the main thread, so this waits for the resolution. With
      // no reply the promise is returned unresolved so the caller can drive the timeout or
      // failure.
      await(() -> !p.resolved.isEmpty());
    }
    return p;
  }

  @Test
  public void permissionChecksResolveResultCodes() {
    RecordingPromise need = new RecordingPromise();
    // Resolves true here because no permission has been granted yet; after grantPermissions the
    // last call resolves false.
    module.isNeedRequestPermission(need);
    RecordingPromise denied = new RecordingPromise();
    // Asks the host activity for all five permissions with request code 0 and keeps the promise
    // open until the result arrives.
    module.enable(true, denied);
    assertArrayEquals(PERMISSIONS, activity.asked);
    assertEquals(0, activity.askedCode);
    for (String permission : PERMISSIONS) {
      shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }
    // An empty grant array counts as a denial; with a rationale still to show, the pending promise
    // resolves 3.
    module.onRequestPermissionsResult(0, PERMISSIONS, new int[0]);
    // One permission with no rationale left is enough for the next denial to resolve 4 rather than
    // 3.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
    RecordingPromise forever = new RecordingPromise();
    module.enable(true, forever);
    module.onRequestPermissionsResult(0, PERMISSIONS, new int[0]);

    // With every permission granted, the checks that follow reach location (1 when off) and then
    // the adapter (2 when off).
    shadowOf(app).grantPermissions(PERMISSIONS);
    LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(location).setLocationEnabled(false);
    RecordingPromise locationOff = new RecordingPromise();
    module.enable(true, locationOff);
    shadowOf(location).setLocationEnabled(true);
    shadowOf(adapter).setEnabled(false);
    RecordingPromise bluetoothOff = new RecordingPromise();
    module.resetCheckBluetoothPermission(bluetoothOff);
    RecordingPromise enabled = new RecordingPromise();
    module.isEnabled(enabled);
    shadowOf(adapter).setEnabled(true);
    RecordingPromise ready = new RecordingPromise();
    module.enable(false, ready);
    module.isEnabled(enabled);
    module.isNeedRequestPermission(need);

    // Traced order: denied with rationale 3, denied for good 4, location off 1, Bluetooth off 2,
    // everything ready 0.
    assertEquals(List.of(3, 4, 1, 2, 0), List.of(denied.resolved.get(0), forever.resolved.get(0),
        locationOff.resolved.get(0), bluetoothOff.resolved.get(0), ready.resolved.get(0)));
    assertEquals(List.of(false, true), enabled.resolved);
    assertEquals(List.of(true, false), need.resolved);
  }

  @Test
  public void startScanSendsNamedSupportedDevicesThenTimeout() {
    sees(MAC, "R1", 1);
    // Of three advertisements only the first is sent: the second has no name and the third has
    // product 0x999.
    sees("AA:BB:CC:DD:EE:02", null, 1);
    sees("AA:BB:CC:DD:EE:03", "Other", 0x999);
    module.startScan(3000);
    // The device arrives as a JSON string with this exact key order, and both address and id carry
    // the MAC.
    assertEquals(List.of("{\"mRssi\":-40,\"productId\":\"0001\",\"name\":\"R1\",\"address\":\"" + MAC
        + "\",\"id\":\"" + MAC + "\"}"), events("scanDevice", "device"));
    idleFor(2999);
    // At 2999 ms the only scanDevice event is the device one, whose scanTimeout is null.
    assertEquals(1, events("scanDevice", "scanTimeout").size());
    idleFor(1);
    assertEquals(Arrays.asList(null, true), events("scanDevice", "scanTimeout"));

    // stopScan ends a scan at once; its timeout no longer fires.
    module.startScan(3000);
    module.stopScan();
    assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    idleFor(3000);
    // The second scan reports the device again (null), and the closing true is already the fourth
    // entry right after stopScan; the cancelled delayed timeout would have made a fifth.
    assertEquals(Arrays.asList(null, true, null, true), events("scanDevice", "scanTimeout"));
  }

  @Test
  public void connectSucceedsOnCheckSuccessAndSendsPing() throws Exception {
    RecordingPromise p = connect(5000, "CHECK SUCCESS");
    assertEquals(0.0, result(p, 0, "code"));
    assertEquals("{\"extra\":\"CHECK SUCCESS\",\"message\":\"CHECK SUCCESS\"}", result(p, 0, "data"));
    // One connectState true follows a successful handshake.
    assertEquals(List.of(true), events("connectState", "connectState"));
    RecordingPromise device = new RecordingPromise();
    module.getConnectDevice(device);
    // deviceModel is "Robot " followed by the advertised name.
    assertEquals("Robot R1", result(device, 0, "deviceModel"));
    assertEquals(MAC, result(device, 0, "mac"));
    assertEquals("R1", result(device, 0, "deviceName"));
    // Once connected, a ping frame goes out every 2000 ms, and each deviceReads(10) takes exactly
    // one.
    idleFor(2000);
    assertArrayEquals(frame("ping"), deviceReads(10));
    idleFor(2000);
    assertArrayEquals(frame("ping"), deviceReads(10));
  }

  @Test
  public void connectFailuresGiveCodeOneAndOtherRepliesCodeTwo() throws Exception {
    // Closing the shared socket first makes the connection fail at once: code 1 with extra 2.
    socket().close();
    RecordingPromise refused = connect(5000, null);
    await(() -> !refused.resolved.isEmpty());
    assertEquals(1.0, result(refused, 0, "code"));
    assertTrue(((String) result(refused, 0, "data")).startsWith("{\"extra\":2,"));

    // Reset gives the device a fresh socket, so later connects are not hit by the one closed
    // above.
    ShadowBluetoothDevice.reset();
    // A blocked connect never completes, so only the 1000 ms timeout resolves the promise, and it
    // does so at exactly 1000 ms.
    shadowOf(socket()).blockConnect();
    RecordingPromise late = connect(1000, null);
    idleFor(999);
    assertTrue(late.resolved.isEmpty());
    idleFor(1);
    assertEquals(1.0, result(late, 0, "code"));
    assertEquals("{\"extra\":1,\"message\":\"connect timed out\"}", result(late, 0, "data"));

    ShadowBluetoothDevice.reset();
    // Any reply other than "CHECK SUCCESS" gives code 2 and leaves no connected device, so
    // getConnectDevice resolves null.
    RecordingPromise failed = connect(5000, "CHECK FAILED");
    assertEquals(2.0, result(failed, 0, "code"));
    RecordingPromise none = new RecordingPromise();
    module.getConnectDevice(none);
    assertEquals(null, none.resolved.get(0));

    RecordingPromise unknown = new RecordingPromise();
    // A MAC that no scan reported fails with code 1 before any socket is used.
    module.connect("AA:BB:CC:DD:EE:09", 5000, unknown);
    assertEquals(1.0, result(unknown, 0, "code"));
  }

  @Test
  public void framesReachJsAsReadAndWriteMsgSendsOneFrame() throws Exception {
    connect(5000, "CHECK SUCCESS");
    RecordingPromise connected = new RecordingPromise();
    module.isConnected(connected);
    // writeMsg takes Base64, decodes it and sends one frame of the raw bytes.
    module.writeMsg(Base64.encodeToString("hello".getBytes(), Base64.NO_WRAP));
    assertArrayEquals(frame("hello"), deviceReads(11));

    Bitmap map = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
    map.eraseColor(Color.WHITE);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    map.compress(Bitmap.CompressFormat.PNG, 100, png);
    String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    String status = "{\"op\":\"status\",\"topic\":\"/battery\"}";
    // Bytes before a frame header are skipped.
    shadowOf(socket()).getInputStreamFeeder().write(new byte[] {1, (byte) 0xA5, 2});
    deviceSends(status);
    // An image that does not decode is dropped.
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    deviceSends("{\"op\":\"publish\",\"topic\":\"/mapping_png\",\"msg\":{\"png_image\":\"AAAA\"}}");
    deviceSends("{\"op\":\"publish\",\"topic\":\"/mapping_png\",\"msg\":{\"png_image\":\"" + image + "\"}}");
    await(() -> events("read", "data").size() == 2);

    assertEquals(status, events("read", "data").get(0));
    JsonObject info = JsonParser.parseString((String) events("read", "data").get(1)).getAsJsonObject()
        .getAsJsonObject("msg");
    assertEquals(image, info.get("png_image").getAsString());
    // The PNG passes through unchanged and an area is added: all six white pixels of the 2×3 image
    // count, each as 0.05 × 0.05.
    assertEquals(6 * 0.05 * 0.05, info.get("area").getAsDouble(), 1e-9);
    assertEquals(List.of(true), connected.resolved);
  }

  @Test
  public void disconnectClosesLinkAndResolvesTrueAfterTwoSeconds() throws Exception {
    connect(5000, "CHECK SUCCESS");
    RecordingPromise done = new RecordingPromise();
    module.disconnect(true, done);
    RecordingPromise connected = new RecordingPromise();
    // isConnected is false at once, although the disconnect promise waits two seconds.
    module.isConnected(connected);
    idleFor(1999);
    assertTrue(done.resolved.isEmpty());
    idleFor(1);
    assertEquals(List.of(true), done.resolved);
    assertEquals(List.of(false), connected.resolved);
    assertEquals(List.of(true, false), events("connectState", "connectState"));

    // disconnect(false) keeps JS from hearing the state change.
    ShadowBluetoothDevice.reset();
    connect(5000, "CHECK SUCCESS");
    module.disconnect(false, done);
    // The reconnect adds true, and disconnect(false) adds no false.
    assertEquals(List.of(true, false, true), events("connectState", "connectState"));

    // A link the device drops is reported.
    ShadowBluetoothDevice.reset();
    connect(5000, "CHECK SUCCESS");
    // Closing the feeder ends the input stream; the module reports it as a fifth connectState,
    // false.
    shadowOf(socket()).getInputStreamFeeder().close();
    await(() -> events("connectState", "connectState").size() == 5);
    assertEquals(false, events("connectState", "connectState").get(4));
  }

  @Test
  public void settingScreensResolveTrueWhenTheirResultComesBack() {
    RecordingPromise location = new RecordingPromise();
    RecordingPromise bluetooth = new RecordingPromise();
    RecordingPromise settings = new RecordingPromise();
    module.startLocationSetting(location);
    module.startBluetoothOpenSetting(bluetooth);
    module.enable(true, new RecordingPromise());
    module.startPermissionSettingPage(settings);
    // Robolectric hands back the last started screen first.
    ShadowActivity shadow = shadowOf(activity);
    ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.getAction());
    assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadow.getNextStartedActivityForResult().intent.getAction());
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivityForResult().intent.getAction());
    assertTrue(location.resolved.isEmpty());

    // A cancelled result still resolves the permission page with true.
    ctx.onActivityResult(activity, page.requestCode, Activity.RESULT_CANCELED, null);
    // Request codes 2 and 3 resolve the location and the Bluetooth screens respectively.
    ctx.onActivityResult(activity, 2, Activity.RESULT_OK, null);
    ctx.onActivityResult(activity, 3, Activity.RESULT_OK, null);
    assertEquals(List.of(true, true, true),
        List.of(settings.resolved.get(0), location.resolved.get(0), bluetooth.resolved.get(0)));
  }
}
