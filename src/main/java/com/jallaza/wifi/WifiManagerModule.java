/*
 * Exposes Wi-Fi to JavaScript: nearby networks, the current connection, permission and enabled
 * checks, and the settings screen. loadWifiList stores its promise and starts a scan.
 * WifiScanReceiver, registered for scan-results broadcasts, rebuilds wifiBeans and resolves that
 * waiting promise. Once a scan has arrived, later calls answer from the cached list until
 * stopWifiScan unregisters the receiver and resets the flag. getCurrentConnectWifi goes through
 * PermissionManager, and when a request is needed its promise is settled later by
 * onRequestPermissionsResult.
 */
package com.jallaza.wifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionListener;
import com.jallaza.common.CommonModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import permission.PermissionManager;

public class WifiManagerModule extends CommonModule implements LifecycleEventListener, PermissionListener {

    private final ReactApplicationContext reactContext;
    private final WifiManager wifiManager;
    private WifiScanReceiver wifiScanReceiver;
    /**
     * Set by the first scan broadcast. While true, loadWifiList answers from the cache without
     * scanning; only stopWifiScan sets it back to false.
     */
    private boolean isRunning = false;
    /**
     * Checked together by PermissionManager before the connection info is read; loadWifiList does
     * not check them.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};
    /**
     * The receiver rebuilds this list while holding its lock, and the conversion takes the same
     * lock, so JS never gets a half-filled list.
     */
    List<WifiBean> wifiBeans = new ArrayList<>();
    /**
     * Each holds only the latest caller's promise. A new call replaces the earlier one; a
     * resolved list promise is cleared.
     */
    private Promise wifiListPromise, getWifiInfoPromise;
    /**
     * Created on first use with whichever activity is current then, and reused afterwards.
     */
    private PermissionManager permissionManager;

    public WifiManagerModule(ReactApplicationContext reactContext) {
        super(reactContext, "WifiManager");
        this.reactContext = reactContext;
        reactContext.addLifecycleEventListener(this);
        wifiManager = (WifiManager) reactContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiScanReceiver = new WifiScanReceiver();
        // Once stopWifiScan clears the receiver, the next loadWifiList registers a new one.
        reactContext.registerReceiver(wifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /**
     * Copies each bean into a bridge map with the keys SSID, BSSID and level, keeping the list's
     * order.
     */
    private WritableArray convertArrayListToWritableArray(List<WifiBean> arrayList) {
        WritableArray writableArray = Arguments.createArray();
        synchronized (arrayList) {
            for (WifiBean wifiBean : arrayList) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("SSID", wifiBean.SSID);
                writableMap.putString("BSSID", wifiBean.BSSID);
                writableMap.putInt("level", wifiBean.level);
                writableArray.pushMap(writableMap);
            }
        }
        return writableArray;
    }

    /**
     * Called inside the receiver's synchronized block, so if two results in one scan share a
     * BSSID, only the first is kept. Objects.equals also treats two null BSSIDs as equal.
     */
    private boolean isHave(String BSSID) {
        for (WifiBean wifiBean : wifiBeans) {
            if (Objects.equals(wifiBean.BSSID, BSSID)) {
                return true;
            }
        }
        return false;
    }

    @ReactMethod
    public void getCurrentConnectWifi(Promise promise) {
        // Stored so the permission callback can settle this same promise after a request.
        getWifiInfoPromise = promise;

        if (permissionManager == null) {
            permissionManager = PermissionManager.with(getCurrentActivity()).setPermissions(PERMISSIONS, this);
        }
        if (permissionManager.isNeedRequest()) {
            // This call returns without resolving; onRequestPermissionsResult settles the stored
            // promise later.
            permissionManager.request();
        } else {
            WifiManager manager = (WifiManager) reactContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = manager.getConnectionInfo();
            WritableMap writableMap = Arguments.createMap();
            // The RSSI is in dBm, the same unit as the scan-result levels.
            writableMap.putInt("level", wifiInfo.getRssi());
            writableMap.putString("BSSID", wifiInfo.getBSSID());
            // Android reports a UTF-8 SSID wrapped in double quotes; replaceAll strips every
            // quote, including any inside the name itself.
            writableMap.putString("SSID", wifiInfo.getSSID().replaceAll("\"", ""));
            getWifiInfoPromise.resolve(writableMap);
        }
    }

    @ReactMethod
    public void isNeedRequestPermission(Promise promise) {

        if (permissionManager == null) {
            permissionManager = PermissionManager.with(getCurrentActivity()).setPermissions(PERMISSIONS, this);
        }

        // Only reports whether a request is needed; nothing is requested here.
        promise.resolve(permissionManager.isNeedRequest());
    }


    @ReactMethod
    public void isWifiEnabled(Promise promise) {
        promise.resolve(wifiManager.isWifiEnabled());
    }

    @ReactMethod
    public void loadWifiList(Promise promise) {
        wifiListPromise = promise;

        // Example: the first call scans and holds its promise, the broadcast fills the list and
        // resolves it, and a second call then resolves at once with that same list.
        if (isRunning) {
            promise.resolve(convertArrayListToWritableArray(wifiBeans));
            wifiListPromise = null;
        } else {
            // The receiver is null only after stopWifiScan, so a stopped scan registers a fresh
            // receiver here.
            if (wifiScanReceiver == null) {
                wifiScanReceiver = new WifiScanReceiver();
                reactContext.registerReceiver(wifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
            // The result of startScan is not checked; the promise settles only when a scan-results
            // broadcast arrives.
            wifiManager.startScan();
        }
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Unregisters the receiver so it does not outlive the host.
        stopWifiScan();
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled, but true is returned for every code.
        if (requestCode == 0) {
            //处理请求权限成功返回的逻辑
            int result = permissionManager.getResultCode();
            if (result != PermissionManager.RESULT_DENIED) {
                permissionManager.getResultCode();
            }
            // On grant, this re-runs getCurrentConnectWifi with the saved promise. It checks
            // permissions again and, if none are still needed, resolves the connection info. Any
            // other result rejects with the result code as a string.
            if (result == PermissionManager.RESULT_GRANTED) {
                getCurrentConnectWifi(getWifiInfoPromise);
            } else {
                getWifiInfoPromise.reject(String.valueOf(result), "permission denied");
            }
        }
        return true;
    }

    private class WifiScanReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("MissingPermission")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // Set before the list is rebuilt, so every broadcast marks the cache as ready.
                isRunning = true;
                List<ScanResult> scanResults = wifiManager.getScanResults();
                synchronized (wifiBeans) {
                    // Cleared on each broadcast, so the list reflects only the latest scan.
                    wifiBeans.clear();
                    for (ScanResult scanResult : scanResults) {
                        // Entries with a null or empty SSID, such as hidden networks, are skipped.
                        if (scanResult.SSID != null && !scanResult.SSID.equals("") && !isHave(scanResult.BSSID)) {
                            WifiBean wifiBean = new WifiBean();
                            wifiBean.SSID = scanResult.SSID;
                            wifiBean.BSSID = scanResult.BSSID;
                            wifiBean.level = scanResult.level;
                            wifiBeans.add(wifiBean);
                        }
                    }
                }
                // A waiting promise is resolved once and cleared; broadcasts with no caller
                // waiting only refresh the cache.
                if (wifiListPromise != null) {
                    wifiListPromise.resolve(convertArrayListToWritableArray(wifiBeans));
                    wifiListPromise = null;
                }
            }
        }
    }

    @ReactMethod
    public void stopWifiScan() {
        // the receiver may already have been unregistered by an earlier call
        if (wifiScanReceiver != null) {
            reactContext.unregisterReceiver(wifiScanReceiver);
        }
        // With the flag reset and the receiver cleared, the next loadWifiList registers a receiver
        // and starts a new scan.
        isRunning = false;
        wifiScanReceiver = null;
    }

    @ReactMethod
    public void openWifiSetting() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The flag is needed because the activity is started from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reactContext.startActivity(intent);
    }

    /**
     * Empty; this module emits no events of its own.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }
}
