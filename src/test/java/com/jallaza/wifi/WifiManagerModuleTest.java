/*
 * Tests WifiManagerModule against Robolectric's shadow WifiManager. It calls the bridge methods
 * with RecordingPromise objects and reads what each one resolved or rejected. Scan results are fed
 * in through the shadow. loadWifiList idles the main looper so that the scan broadcast the module
 * waits for gets delivered. The permission test uses HostActivity to capture the module's request
 * and replays the user's answer through the recorded listener.
 */
package com.jallaza.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.jallaza.testing.HostActivity;
import com.jallaza.testing.RecordingPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WifiManagerModuleTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private ReactApplicationContext ctx;
  private WifiManagerModule module;
  private WifiManager wifi;

  @Before
  public void setUp() {
    ctx = new ReactApplicationContext(app);
    // Takes the package's first module. The cast fails if that module is not WifiManagerModule.
    module = (WifiManagerModule) new WifiManagerPackage().createNativeModules(ctx).get(0);
    wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
  }

  private static ScanResult scan(String ssid, String bssid, int level) {
    ScanResult r = new ScanResult();
    r.SSID = ssid;
    r.BSSID = bssid;
    r.level = level;
    return r;
  }

  private RecordingPromise loadWifiList() {
    RecordingPromise p = new RecordingPromise();
    module.loadWifiList(p);
    // Idling delivers the scan-results broadcast to the module before the promise is inspected.
    shadowOf(Looper.getMainLooper()).idle();
    return p;
  }

  @Test
  public void isWifiEnabledResolvesAdapterState() {
    RecordingPromise p = new RecordingPromise();
    wifi.setWifiEnabled(false);
    module.isWifiEnabled(p);
    wifi.setWifiEnabled(true);
    // One promise is reused for both calls. resolved keeps both values in call order, false then
    // true.
    module.isWifiEnabled(p);
    assertEquals(Arrays.asList(false, true), p.resolved);
  }

  @Test
  public void loadWifiListResolvesScanThenCacheUntilStopped() {
    // The four results include a blank SSID and a second b1 entry at -60. Only Home/b1 at -40 and
    // Office/b3 are expected, so blank names and repeated BSSIDs are dropped.
    shadowOf(wifi).setScanResults(Arrays.asList(scan("Home", "b1", -40), scan("", "b2", -50),
        scan("Home", "b1", -60), scan("Office", "b3", -70)));
    RecordingPromise first = loadWifiList();
    ReadableArray list = (ReadableArray) first.resolved.get(0);
    assertEquals(2, list.size());
    // level comes back as -40.0 because the bridge map holds numbers as doubles.
    assertEquals(Map.of("SSID", "Home", "BSSID", "b1", "level", -40.0), list.getMap(0).toHashMap());
    assertEquals("b3", list.getMap(1).getString("BSSID"));

    // Later calls get the cached list at once, whatever the device sees now.
    shadowOf(wifi).setScanResults(Arrays.asList(scan("New", "b9", -30)));
    RecordingPromise cached = new RecordingPromise();
    module.loadWifiList(cached);
    // No looper idle is needed here: the cached list resolves right away, even though new scan
    // results are set.
    assertEquals(list, cached.resolved.get(0));
    // A later scan broadcast settles no promise a second time.
    app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, first.resolved.size());
    assertEquals(1, cached.resolved.size());

    // After stopWifiScan the next call scans again.
    module.stopWifiScan();
    assertEquals("New", ((ReadableArray) loadWifiList().resolved.get(0)).getMap(0).getString("SSID"));
  }

  @Test
  public void hostDestroyStopsListening() {
    // After host destroy, no receiver for scan results may remain registered with the application.
    ctx.onHostDestroy();
    assertTrue(shadowOf(app).getRegisteredReceivers().stream()
        .noneMatch(r -> r.intentFilter.hasAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
  }

  @Test
  public void getCurrentConnectWifiAsksForMissingPermissionsThenResolvesInfo() {
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    ctx.onHostResume(activity);
    // Every permission except fine location is granted, so both calls below are expected to ask
    // for it.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    WifiInfo info = ShadowWifiInfo.newInstance();
    // The SSID is set with surrounding quotes, and the resolved map is expected to have them
    // removed.
    shadowOf(info).setSSID("\"Home\"");
    shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
    shadowOf(info).setRssi(-55);
    shadowOf(wifi).setConnectionInfo(info);

    RecordingPromise need = new RecordingPromise();
    RecordingPromise current = new RecordingPromise();
    module.isNeedRequestPermission(need);
    module.getCurrentConnectWifi(current);
    assertTrue(Arrays.asList(activity.asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    assertEquals(0, activity.askedCode);
    // The module is its own permission listener, so the test answers the request directly through
    // it.
    assertSame(module, activity.askedListener);
    assertTrue(current.resolved.isEmpty());
    // Denied: the waiting promise is rejected with the permission manager's code.
    activity.askedListener.onRequestPermissionsResult(0, activity.asked, new int[0]);
    assertEquals(Arrays.asList("1002"), current.rejectedCodes);

    RecordingPromise granted = new RecordingPromise();
    module.getCurrentConnectWifi(granted);
    // With fine location granted, the second isNeedRequestPermission resolves false. The pending
    // getCurrentConnectWifi resolves once the listener fires, even though the grant array is still
    // empty.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    module.isNeedRequestPermission(need);
    activity.askedListener.onRequestPermissionsResult(0, activity.asked, new int[0]);
    assertEquals(Arrays.asList(true, false), need.resolved);
    assertEquals(Map.of("SSID", "Home", "BSSID", "aa:bb:cc:dd:ee:ff", "level", -55.0),
        ((ReadableMap) granted.resolved.get(0)).toHashMap());
  }

  @Test
  public void openWifiSettingStartsSettingsScreen() {
    module.openWifiSetting();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
    // FLAG_ACTIVITY_NEW_TASK must be set, since the screen is started from the application context
    // and not from an activity.
    assertFalse((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
  }
}
