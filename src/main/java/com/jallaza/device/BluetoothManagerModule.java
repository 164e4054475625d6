/*
 * Bridges a React Native JS layer to a Bluetooth RFCOMM manager, covering scanning, connecting,
 * reading, writing, and the permission and system-settings flows. Results reach JS in two ways:
 * promises stored in fields and resolved later by callbacks, and events ("scanDevice", "read",
 * "connectState") emitted through sendEvent. startScan must fill scanDevices before connect(id)
 * can find a device. Every later call (writeMsg, disconnect, isConnected) targets the address held
 * in tempConnectDeviceId by the latest connect. A connect promise resolves on failure, or only
 * once the device sends a status string that dealMsg recognizes.
 */
package com.jallaza.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.example.bluetooth.manager.BleManager;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.jallaza.common.CommonModule;
import com.jallaza.device.bluetooth.BaseMessage;
import com.jallaza.device.bluetooth.BleDevice;
import com.jallaza.device.bluetooth.BluetoothConnectFailCode;
import com.jallaza.device.bluetooth.BluetoothPermissionResultCode;
import com.jallaza.device.bluetooth.CurrentConnectDevice;
import com.jallaza.device.bluetooth.ScanDevice;
import com.jallaza.map.bean.MapInfo;

import listener.ConnectStateListener;
import app.ble.GattListener;
import app.ble.ReadListener;
import app.util3.BitmapUtils;
import product.DeviceUtils;
import location.LocationUtils;
import app.util3.StringDecoder;

import exception.BleErrorCode;
import exception.BleException;
import model.ConnectableDevice;
import connection.DeviceConnection;
import scan.ScanCallback;
import scan.ScanRequest;
import com.google.gson.Gson;
import permission.PermissionManager;
import rfcomm.RfcommConfig;
import rfcomm.RfcommInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *
 * 跨层通信模块
 */
public class BluetoothManagerModule extends CommonModule implements PermissionListener, ActivityEventListener {

  /**
   * Read once in the constructor and null on hardware without Bluetooth; every use below checks
   * for null first.
   */
  private BluetoothAdapter mBluetoothAdapter;
  /**
   * Cleared at each startScan and holds one entry per address. connect(id) and
   * listenerBluetoothConnect look devices up here, so only devices seen in the latest scan can be
   * connected or named.
   */
  private final List<ScanDevice> scanDevices = new ArrayList<>();

  private final Gson gson = new Gson();
  /**
   * Address of the latest connect attempt. It stays empty until the first connect, so lookups by
   * it find nothing before then.
   */
  private String tempConnectDeviceId = "";
  /**
   * Main-thread handler used to build map bitmaps and to delay the disconnect reply.
   */
  private final Handler handler;

  /**
   * Registers for activity results so onActivityResult can answer the settings-page promises. It
   * also configures RFCOMM framing before the initializer runs.
   */
  public BluetoothManagerModule(ReactApplicationContext reactContext) {
    super(reactContext, "BluetoothManager");
    reactContext.addActivityEventListener(this);
    handler = new Handler(Looper.getMainLooper());
    if (mBluetoothAdapter == null) {
      mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    RfcommConfig config = RfcommConfig.Companion.create().setFrameHeader("a55a", 2).setLengthSize(4);

    RfcommInitializer.Companion.getInstance().setUuid("00001101-0000-1000-8000-00805F9B34FB").setConfig(config).init(reactContext);
  }

  /**
   * Forwards decoded device text to JS as a "read" event under the key "data".
   */
  public void onData(String msg) {
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("data", msg);
    sendEvent("read", writableMap);
  }

  private void onConnectState(boolean status) {
    WritableMap writableMap = Arguments.createMap();
    writableMap.putBoolean("connectState", status);
    sendEvent("connectState", writableMap);
  }

  /**
   * Events are dropped silently while no JS instance is active.
   */
  private void sendEvent(String eventName, WritableMap params) {
    if (reactContext.hasActiveCatalystInstance()) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
  }

  /**
   * Promise of the latest connect call. Each call replaces it, and listenerBluetoothConnect
   * resolves it.
   */
  private Promise mConnectedPromise;
  /**
   * Gate for connectStateListener. A successful link sets it true. disconnect sets it from its
   * argument, so JS can hide the resulting state change.
   */
  private boolean isNeedCallbackConnectState;
  private Promise permissionPromise;
  private Promise locationSettingPromise;
  private Promise openBluetoothPromise;
  private Promise requestBluetoothPermissionPromise;
  private Promise resetBluetoothPermissionPromise;
  /**
   * Request codes for startActivityForResult; onActivityResult matches each one to its own
   * promise.
   */
  private static final int REQUEST_PERMISSION_SETTING = 1;
  private static final int PERMISSION_LOCATION_SWITCH = 2;
  private static final int OPEN_BLUETOOTH = 3;
  private PermissionManager permissionManager;
  private PermissionManager bluetoothPermissionManager;
  /**
   * Used on API 31 (S) and later; earlier versions check only LOCATION_PERMISSIONS.
   */
  private final String[] BLUETOOTH_PERMISSIONS = {
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.BLUETOOTH_SCAN,
    Manifest.permission.BLUETOOTH_ADVERTISE,
    Manifest.permission.BLUETOOTH_CONNECT
  };
  private final String[] LOCATION_PERMISSIONS = {
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION
  };
  /**
   * Set by enable(). It picks which permission manager check() and onRequestPermissionsResult
   * consult.
   */
  private boolean isBluetooth = false;

  /**
   * Code 0 means success, 1 means failure, and 2 means a non-success status string from dealMsg.
   * On 0 it emits connectState true and records the scan entry whose address equals
   * tempConnectDeviceId, with its product name looked up by produce id. Every code resolves the
   * connect promise with {code, data}.
   */
  public void listenerBluetoothConnect(int code, BluetoothResult result) {
    if (code == 0) {
      onConnectState(true);
      for (int i = 0; i < scanDevices.size(); i++) {
        if (Objects.equals(scanDevices.get(i).getDevice().getAddress(), tempConnectDeviceId)) {
          ScanDevice scanDevice = scanDevices.get(i);
          currentConnectDevice =
            new CurrentConnectDevice(DeviceUtils.getProductNames().get(scanDevice.getProduceId()), scanDevice.getDevice().getAddress(), scanDevice.getDevice().getName());
          break;
        }
      }
    }

    WritableMap writableMap = Arguments.createMap();
    writableMap.putInt("code", code);
    // data is the JSON of BluetoothResult, with message and extra fields.
    writableMap.putString("data", gson.toJson(result));
    mConnectedPromise.resolve(writableMap);
  }

  /**
   * Runs only after permissions and location pass. It reports SUCCESSFUL when the adapter is on,
   * otherwise NEED_OPEN, giving both pending permission promises the same code.
   */
  private void checkBluetooth() {
    if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
      if (resetBluetoothPermissionPromise != null) {
        resetBluetoothPermissionPromise.resolve(BluetoothPermissionResultCode.PERMISSION_SUCCESSFUL);
      }
      if (requestBluetoothPermissionPromise != null) {
        requestBluetoothPermissionPromise.resolve(BluetoothPermissionResultCode.PERMISSION_SUCCESSFUL);
      }
    } else {
      if (resetBluetoothPermissionPromise != null) {
        resetBluetoothPermissionPromise.resolve(BluetoothPermissionResultCode.PERMISSION_BLUETOOTH_NEED_OPEN);
      }
      if (requestBluetoothPermissionPromise != null) {
        requestBluetoothPermissionPromise.resolve(BluetoothPermissionResultCode.PERMISSION_BLUETOOTH_NEED_OPEN);
      }
    }
  }

  /**
   * A success code still goes through the adapter check; any other code goes straight to both
   * promises.
   */
  private void sendPermissionCode(int permissionCode) {
    if (permissionCode == BluetoothPermissionResultCode.PERMISSION_SUCCESSFUL) {
      checkBluetooth();
    } else {
      if (resetBluetoothPermissionPromise != null) {
        resetBluetoothPermissionPromise.resolve(permissionCode);
      }
      if (requestBluetoothPermissionPromise != null) {
        requestBluetoothPermissionPromise.resolve(permissionCode);
      }
    }
  }

  // 此处需要区分当前的版本
  private void check() {
    // When permissions are missing, the request is started and the answer arrives later in
    // onRequestPermissionsResult. Otherwise the location switch is checked and the code is
    // reported at once.
    if (isBluetooth) {
      // Built once with the activity current at that moment and reused. The SDK-based permission
      // list is fixed at creation.
      if (bluetoothPermissionManager == null) {
        bluetoothPermissionManager = PermissionManager
          .with(this.getCurrentActivity())
          .setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? BLUETOOTH_PERMISSIONS : LOCATION_PERMISSIONS, this);
      }
      if (bluetoothPermissionManager.isNeedRequest()) {
        bluetoothPermissionManager.request();
      } else {
        // Location services must also be switched on, even with every permission granted.
        if (!LocationUtils.isLocationEnabled(Objects.requireNonNull(this.getCurrentActivity()))) {
          // 判断是否开启了定位开关
          sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_LOCATION_SWITCH);
        } else {
          sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_SUCCESSFUL);
        }
      }
    } else {
      // The location-only branch mirrors the Bluetooth branch but uses LOCATION_PERMISSIONS.
      if (permissionManager == null)
        permissionManager = PermissionManager
          .with(this.getCurrentActivity())
          .setPermissions(LOCATION_PERMISSIONS, this);
      if (permissionManager.isNeedRequest()) {
        permissionManager.request();
      } else {
        if (!LocationUtils.isLocationEnabled(Objects.requireNonNull(this.getCurrentActivity())))
          // 判断是否开启了定位开关
          sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_LOCATION_SWITCH);
        else sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_SUCCESSFUL);

      }
    }
  }

  /**
   * 是否需要权限检测
   */
  @ReactMethod
  public void isNeedRequestPermission(Promise promise) {
    // Shares the lazily built manager with check() and only reports the need; it never prompts.
    if (bluetoothPermissionManager == null) {
      bluetoothPermissionManager = PermissionManager
        .with(this.getCurrentActivity())
        .setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? BLUETOOTH_PERMISSIONS : LOCATION_PERMISSIONS, this);
    }
    promise.resolve(bluetoothPermissionManager.isNeedRequest());
  }

  @ReactMethod
  public void resetCheckBluetoothPermission(Promise promise) {
    // check() or the later permission callback resolves this stored promise.
    resetBluetoothPermissionPromise = promise;
    check();
  }

  @ReactMethod
  public void enable(boolean enable, Promise promise) {
    // The flag chooses the permission set to verify: true means the Bluetooth list
    // (SDK-dependent), false means location only. It does not switch the adapter on.
    requestBluetoothPermissionPromise = promise;
    isBluetooth = enable;
    check();
  }

  @ReactMethod
  public void isEnabled(Promise promise) {
    // Resolves false when the hardware has no adapter.
    if (mBluetoothAdapter != null) {
      boolean result = mBluetoothAdapter.isEnabled();
      promise.resolve(result);
    } else {
      promise.resolve(false);
    }
  }

  /**
   * Records the address before connecting so later calls target this device. A link success does
   * not resolve the JS promise. It starts the "ping" heartbeat (2000 as its interval argument) and
   * attaches listeners, and the promise waits for a status string in dealMsg.
   */
  private void connect(ConnectableDevice device, double maxTimeOut) {
    tempConnectDeviceId = device.getAddress();
    BleManager.Rfcomm.Companion.getInstance().connect(device, new GattListener() {
      @Override
      public void onConnectSuccess(ConnectableDevice device, BluetoothGatt gatt) {
        isNeedCallbackConnectState = true;
        BleManager.Rfcomm.Companion.getInstance().startHeartbeat(device, "ping", 2000);
        BleManager.Rfcomm.Companion.getInstance().addConnectStateListener(device, connectStateListener);
        BleManager.Rfcomm.Companion.getInstance().addMessageListener(device, bleReadCallback);
      }

      @Override
      public void onConnectFailure(BleException exception) {
        // A TIMEOUT error maps to CONNECT_TIMEOUT and any other error to OTHER_FAIL, both reported
        // with code 1.
        int code = exception.getCode() == BleErrorCode.TIMEOUT ? BluetoothConnectFailCode.CONNECT_TIMEOUT : BluetoothConnectFailCode.OTHER_FAIL;
        BluetoothResult result = new BluetoothResult(exception.getDescription(), code);
        listenerBluetoothConnect(1, result);
      }

      @Override
      public void onDisconnect() {
        // After a drop, it reconnects to the same device with the same timeout.
        connect(device, maxTimeOut);
      }

      @Override
      public void onWriteFailure(BleException exception) {
        // A write failure during connection is reported to JS as a pairing failure.
        BluetoothResult result = new BluetoothResult("Bluetooth pairing failed", BluetoothConnectFailCode.PAIR_FAIL);
        listenerBluetoothConnect(1, result);
      }

      @Override
      public void onReady() {

      }
    }, (long) maxTimeOut);
  }

  /**
   * One instance is shared between add and remove calls, so the removal in disconnect matches the
   * listener that connect added.
   */
  private final ConnectStateListener connectStateListener = status -> {
    if (isNeedCallbackConnectState) {
      onConnectState(status);
    }
  };

  /**
   * Read errors are ignored; each data frame goes to dealMsg.
   */
  private final ReadListener bleReadCallback = new ReadListener() {
    @Override
    public void onError(BleException exception) {

    }

    @Override
    public void onData(byte[] bytes) {
      dealMsg(bytes);
    }
  };

  /**
   * Five fixed status strings answer the pending connect: "CHECK SUCCESS" gives code 0 and the
   * others give 2, with the string as both message and extra. Any other text is parsed as a
   * BaseMessage, and text that fails to parse is dropped by the catch.
   */
  private void dealMsg(byte[] bytes) {
    String output = StringDecoder.decode(bytes);
    if (
      output.equals("MULTIPLE_CONNECT") ||
        output.equals("CHECK FAILED") ||
        output.equals("CHECK SUCCESS") ||
        output.equals("REQUEST CHECK") ||
        output.equals("MULTIPLE_CONNECT_WARN")
    ) {
      BluetoothResult result = new BluetoothResult(output, output);
      listenerBluetoothConnect(output.equals("CHECK SUCCESS") ? 0 : 2, result);
    } else {
      try {
        BaseMessage message = gson.fromJson(output, BaseMessage.class);
        // A null parse result, or a null op or topic, throws here and is swallowed below, so such
        // messages are dropped.
        if (message.op.equals("publish") && message.topic.equals("/mapping_png")) {
          // The toJson/fromJson round trip turns msg, whatever type Gson produced for it, into a
          // MapInfo.
          MapInfo mapInfo = gson.fromJson(gson.toJson(message.msg), MapInfo.class);
          // Bitmap work runs on the main thread, outside this try block.
          handler.post(() -> {
            Bitmap bitmap = BitmapUtils.base64ToBitmap(mapInfo.png_image);
            // An image that does not decode is dropped like any unreadable message.
            if (bitmap == null) return;
            // Area is computed from the decoded image with the 0.05 factor, then replaces msg
            // before the message is re-serialized for JS.
            mapInfo.area = BitmapUtils.calculateArea(bitmap, 0.05d);
            message.msg = mapInfo;
            onData(gson.toJson(message));
            // Recycled only after the area is computed and the event is sent.
            bitmap.recycle();
          });
        } else {
          onData(output);
        }
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Stays null until a code-0 result finds the connecting address in scanDevices.
   */
  private CurrentConnectDevice currentConnectDevice;

  @ReactMethod
  public void getConnectDevice(Promise promise) {
    // Resolves null when no device has been recorded.
    if (currentConnectDevice != null) {
      WritableMap writableMap = Arguments.createMap();
      writableMap.putString("deviceModel", currentConnectDevice.getDeviceModel());
      writableMap.putString("mac", currentConnectDevice.getMac());
      writableMap.putString("deviceName", currentConnectDevice.getDeviceName());
      promise.resolve(writableMap);
    } else {
      promise.resolve(null);
    }
  }

  @ReactMethod
  @SuppressLint("CheckResult")
  public void disconnect(boolean isNeedCallbackConnectState, Promise promise) {
    // Stored before disconnecting, so passing false keeps connectStateListener from emitting the
    // resulting disconnect.
    this.isNeedCallbackConnectState = isNeedCallbackConnectState;
    ConnectableDevice device = BleManager.Rfcomm.Companion.getInstance().getConnectedDeviceByAddress(tempConnectDeviceId);
    if (device != null) {
      BleManager.Rfcomm.Companion.getInstance().disconnect(device);
      BleManager.Rfcomm.Companion.getInstance().removeConnectStateListener(device, connectStateListener);
      BleManager.Rfcomm.Companion.getInstance().removeMessageListener(device, bleReadCallback);
    }
    // Resolves true after 2000 ms, whether or not a connected device was found.
    handler.postDelayed(() -> promise.resolve(true), 2000);
  }

  /**
   * JS sends base64 text, which is decoded to raw bytes. Nothing is sent when no device is
   * connected at tempConnectDeviceId, and Base64.decode throws on malformed input.
   */
  @ReactMethod
  public void writeMsg(String msg) {
    ConnectableDevice device =
      BleManager.Rfcomm.Companion.getInstance().getConnectedDeviceByAddress(tempConnectDeviceId);
    if (device != null) {
      BleManager.Rfcomm.Companion.getInstance().writeMsg(device, Base64.decode(msg, Base64.DEFAULT));
    }
  }

  /**
   * Connects to the first scan entry whose address equals id. With an empty scan list, the promise
   * resolves at once with code 1.
   */
  @ReactMethod
  public void connect(String id, double maxTimeOut, Promise promise) {
    this.mConnectedPromise = promise;
    if (mBluetoothAdapter != null) {
      for (int j = 0; j < scanDevices.size(); j++) {
        ConnectableDevice scanDevice = scanDevices.get(j).getDevice();
        if (Objects.equals(scanDevice.getAddress(), id)) {
          connect(scanDevice, maxTimeOut);
          return;
        }
      }
      // An address missing from the current scan list fails like any other connect failure.
      listenerBluetoothConnect(1, new BluetoothResult("device not found in scan", BluetoothConnectFailCode.OTHER_FAIL));
    } else {
      BluetoothResult result = new BluetoothResult("BluetoothAdapter is null", BluetoothConnectFailCode.OTHER_FAIL);
      listenerBluetoothConnect(1, result);
    }
  }

  /**
   * Looks up the device through the multi-connection registry. It resolves true only when the
   * device exists and its connection reports connected.
   */
  @ReactMethod
  public void isConnected(Promise promise) {
    ConnectableDevice device =
      BleManager.Rfcomm.Companion.getInstance().getMultiRfcommOpera().findDevice(tempConnectDeviceId);
    if (device == null) {
      promise.resolve(false);
      return;
    }
    DeviceConnection connection =
      BleManager.Rfcomm.Companion.getInstance().getMultiRfcommOpera().getConnection(device);
    if (connection != null && connection.isConnected()) {
      promise.resolve(true);
    } else {
      promise.resolve(false);
    }
  }

  /**
   * 开始蓝牙扫描
   */
  @ReactMethod
  public void startScan(double timeout) {
    // Clears previous results so connect only matches devices from this scan.
    scanDevices.clear();
    // DeviceUtils::isSupportedDevice filters what reaches onDeviceFound, and the double timeout is
    // truncated to long.
    BleManager.BluetoothScan.Companion.getInstance().startScan(new ScanRequest(new ScanCallback() {

      // 扫描结束
      @Override
      public void onScanFinished() {
        // The end of a scan uses the same "scanDevice" event, so JS must tell the two apart by the
        // key "scanTimeout" versus "device".
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("scanTimeout", true);
        sendEvent("scanDevice", writableMap);
      }

      @Override
      public void onDeviceFound(ConnectableDevice device) {
        String scanName = device.getName();
        // Devices with a null or empty name are skipped entirely.
        if (scanName != null && !scanName.equals("")) {
          String produceId = DeviceUtils.getProductId(device.getScanRecord());
          // The list is deduplicated by address and keeps the first entry. The event below still
          // fires on every sighting, so JS sees repeated updates for one device.
          if (!scanDevices.stream().anyMatch(scanDevice -> matchesDevice(device, scanDevice))) {
            scanDevices.add(new ScanDevice(produceId, device));
          }
          String mac = device.getAddress();
          BleDevice scanDevice = new BleDevice(device.getRssi(), produceId, scanName, mac, mac);
          scanDevice.productId = produceId;
          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("device", gson.toJson(scanDevice));
          sendEvent("scanDevice", writableMap);
        }
      }

      // Not used; devices are handled one at a time in onDeviceFound.
      @Override
      public void onScanResult(List<ConnectableDevice> scanResult) {
      }

      @Override
      public void onScanFailed(BleException exception) {
        // A scan that fails ends as a finished one does, so JS stops waiting for devices.
        onScanFinished();
      }
    }, DeviceUtils::isSupportedDevice), (long) timeout);
  }

  /**
   * Two devices match by address alone, compared null-safely.
   */
  private static boolean matchesDevice(ConnectableDevice target, ScanDevice scanDevice) {
    return Objects.equals(scanDevice.getDevice().getAddress(), target.getAddress());
  }

  @ReactMethod
  public void stopScan() {
    BleManager.BluetoothScan.Companion.getInstance().stopScan(true);
  }

  /**
   * Opens the system location settings. onActivityResult resolves true when the user returns,
   * whatever they chose.
   */
  @ReactMethod
  public void startLocationSetting(Promise promise) {
    locationSettingPromise = promise;
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    this.getCurrentActivity().startActivityForResult(intent, PERMISSION_LOCATION_SWITCH);
  }

  @ReactMethod
  public void startPermissionSettingPage(Promise promise) {
    // Uses the location-only manager, creating it if needed, to open the app's permission
    // settings.
    permissionPromise = promise;
    if (permissionManager == null)
      permissionManager = PermissionManager
        .with(this.getCurrentActivity())
        .setPermissions(LOCATION_PERMISSIONS, this);
    permissionManager.openSettings(REQUEST_PERMISSION_SETTING);
  }

  @SuppressLint("MissingPermission")
  @ReactMethod
  public void startBluetoothOpenSetting(Promise promise) {
    // Shows the system prompt to enable Bluetooth. The promise resolves true on return without
    // checking resultCode.
    openBluetoothPromise = promise;
    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    this.getCurrentActivity().startActivityForResult(enableBtIntent, OPEN_BLUETOOTH);
  }

  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only requestCode 0 is handled. Denied maps to PROHIBTED and denied-forever to NOT_REMIND;
    // otherwise the location switch decides between LOCATION_SWITCH and success.
    if (requestCode == 0) {
      if (isBluetooth) {
        if (bluetoothPermissionManager.getResultCode() == PermissionManager.RESULT_DENIED) {
          sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_EXIST_NECESSARY_PERMISSIONS_PROHIBTED);
        } else if (bluetoothPermissionManager.getResultCode() == PermissionManager.RESULT_DENIED_FOREVER) {
          sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_EXIST_NECESSARY_PERMISSIONS_PROHIBTED_NOT_REMIND);
        } else {
          // 判断是否开启了定位开关
          if (!LocationUtils.isLocationEnabled(Objects.requireNonNull(this.getCurrentActivity()))) {
            sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_LOCATION_SWITCH);
          } else {
            sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_SUCCESSFUL);
          }
        }
      } else {
        if (permissionManager.getResultCode() == PermissionManager.RESULT_DENIED) {
          sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_EXIST_NECESSARY_PERMISSIONS_PROHIBTED);
        } else if (permissionManager.getResultCode() == PermissionManager.RESULT_DENIED_FOREVER) {
          sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_EXIST_NECESSARY_PERMISSIONS_PROHIBTED_NOT_REMIND);
        } else {
          // 判断是否开启了定位开关
          if (!LocationUtils.isLocationEnabled(Objects.requireNonNull(this.getCurrentActivity()))) {
            sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_LOCATION_SWITCH);
          } else {
            sendPermissionCode(BluetoothPermissionResultCode.PERMISSION_SUCCESSFUL);
          }
        }
      }
    }
    // Returning true tells React Native this listener may be removed after this result.
    return true;
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    // resultCode is ignored; each request code resolves its own stored promise with true.
    if (requestCode == REQUEST_PERMISSION_SETTING && permissionPromise != null)
      permissionPromise.resolve(true);
    if (requestCode == PERMISSION_LOCATION_SWITCH && locationSettingPromise != null)
      locationSettingPromise.resolve(true);
    if (requestCode == OPEN_BLUETOOTH && openBluetoothPromise != null)
      openBluetoothPromise.resolve(true);
  }

  @Override
  public void onNewIntent(Intent intent) {

  }

  /**
   * These empty methods let a JS NativeEventEmitter be created for this module; events are still
   * sent through sendEvent.
   */
  @ReactMethod
  public void addListener(String eventName) {
  }

  @ReactMethod
  public void removeListeners(Integer count) {
  }
}
