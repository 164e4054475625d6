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
    shadowOf(Looper.getMainLooper()).idle();
    return p;
  }

  @Test
  public void isWifiEnabledResolvesAdapterState() {
    RecordingPromise p = new RecordingPromise();
    wifi.setWifiEnabled(false);
    module.isWifiEnabled(p);
    wifi.setWifiEnabled(true);
    module.isWifiEnabled(p);
    assertEquals(Arrays.asList(false, true), p.resolved);
  }

  @Test
  public void loadWifiListResolvesScanThenCacheUntilStopped() {
    shadowOf(wifi).setScanResults(Arrays.asList(scan("Home", "b1", -40), scan("", "b2", -50),
        scan("Home", "b1", -60), scan("Office", "b3", -70)));
    ReadableArray list = (ReadableArray) loadWifiList().resolved.get(0);
    assertEquals(2, list.size());
    assertEquals(Map.of("SSID", "Home", "BSSID", "b1", "level", -40.0), list.getMap(0).toHashMap());
    assertEquals("b3", list.getMap(1).getString("BSSID"));

    // Later calls get the cached list at once, whatever the device sees now.
    shadowOf(wifi).setScanResults(Arrays.asList(scan("New", "b9", -30)));
    RecordingPromise cached = new RecordingPromise();
    module.loadWifiList(cached);
    assertEquals(list, cached.resolved.get(0));

    // After stopWifiScan the next call scans again, but nobody listens any more.
    module.stopWifiScan();
    assertTrue(loadWifiList().resolved.isEmpty());
  }

  @Test
  public void hostDestroyStopsListening() {
    shadowOf(wifi).setScanResults(Arrays.asList(scan("Home", "b1", -40)));
    ctx.onHostDestroy();
    assertTrue(loadWifiList().resolved.isEmpty());
  }

  @Test
  public void getCurrentConnectWifiAsksForMissingPermissionsThenResolvesInfo() {
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    ctx.onHostResume(activity);
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    WifiInfo info = ShadowWifiInfo.newInstance();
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
    assertSame(module, activity.askedListener);
    assertTrue(current.resolved.isEmpty());

    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    module.isNeedRequestPermission(need);
    module.getCurrentConnectWifi(current);
    assertEquals(Arrays.asList(true, false), need.resolved);
    assertEquals(Map.of("SSID", "Home", "BSSID", "aa:bb:cc:dd:ee:ff", "level", -55.0),
        ((ReadableMap) current.resolved.get(0)).toHashMap());
  }

  @Test
  public void openWifiSettingStartsSettingsScreen() {
    module.openWifiSetting();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());
    assertFalse((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
  }
}
