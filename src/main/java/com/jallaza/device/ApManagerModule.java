/*
 * connect stores the caller's promise. It then either answers at once when the current socket is
 * already connected, or replaces the socket with a new one to the configured address that does not
 * reconnect by itself. Text frames go through dealMsg. Map image frames get an area value computed
 * on the main thread before they are sent on, and any frame that fails to parse is dropped. The
 * isNeedCallbackConnectState flag, set by connect and disconnect, decides whether open and failure
 * also raise connectState events.
 */
package com.jallaza.device;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jallaza.common.CommonModule;
import com.jallaza.device.bluetooth.BaseMessage;
import com.jallaza.device.bluetooth.BluetoothConnectFailCode;
import com.jallaza.map.bean.MapInfo;

import com.google.gson.Gson;

import app.net.WebSocketRequest;

import constraint.WebSocketCallback;

import socket.WebSocketHelper;
import socket.WebSocketManager;

import frame.WebSocketFrame;

import app.util3.BitmapUtils;

/**
 * Registered as "ApManager". It manages one WebSocket at the robot's AP address: connect results
 * resolve the connect promise, incoming text goes out as "read", and open or failure goes out as
 * "connectState".
 */
public class ApManagerModule extends CommonModule {
    /**
     * Only one manager is held at a time. disconnect, writeMsg and isConnected act on the current
     * one and do nothing, or report false, while it is null.
     */
    private WebSocketManager wsManager;
    /**
     * Promise of the latest connect call, resolved by listenerBluetoothConnect on the open or
     * failure of that attempt.
     */
    private Promise mPromise;
    private Gson gson = new Gson();


    /**
     * Runs the map image decoding on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ApManagerModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext, "ApManager");
    }

    @ReactMethod
    public void addListener(String eventName) {

    }

    @ReactMethod
    public void removeListeners(Integer count) {

    }

    @ReactMethod
    public void connect(Promise promise) {
        mPromise = promise;
        // Set before a socket is made, so the open or failure of this attempt raises connectState
        // even after disconnect(false) turned those events off.
        isNeedCallbackConnectState = true;
        boolean needConnect = true;
        if (wsManager != null && wsManager.isConnected()){
            // With a socket already open, the promise resolves at once with code 0 and no new
            // socket or connectState event is made.
            listenerBluetoothConnect(0,new BluetoothResult("CHECK SUCCESS", "CHECK SUCCESS"));
            needConnect = false;
        }
        if (needConnect){
            WebSocketRequest request = new WebSocketRequest(new WebSocketCallback() {
                @Override
                public void onMessage(WebSocketFrame webSocketFrame) {

                }

                @Override
                public void onMessage(String text) {
                    dealMsg(text);
                }

                @Override
                public void onClosing(int code, String reason) {

                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Failures resolve the promise with code 1, the throwable's message and the
                    // OTHER_FAIL code.
                    BluetoothResult result = new BluetoothResult(throwable.getMessage(), BluetoothConnectFailCode.OTHER_FAIL);
                    listenerBluetoothConnect(1, result);
                    onConnectState(false);
                }

                @Override
                public void onClosed(int code, String reason) {

                }

                @Override
                public void onOpen() {
                    BluetoothResult result = new BluetoothResult("CHECK SUCCESS", "CHECK SUCCESS" );
                    listenerBluetoothConnect(0, result);
                    onConnectState(true);
                }
            });
            // 掉线后不自动重连
            // The AP address is the "ap_ws_url" app setting, ws://10.153.151.1:8000 by default.
            String url = PreferenceManager.getDefaultSharedPreferences(reactContext).getString("ap_ws_url", "ws://10.153.151.1:8000");
            request.setRequestUrl(url).setReconnectInterval(2000).setAutoReconnect(false);
            // A socket still opening from an earlier connect is closed before it is replaced.
            if (wsManager != null) wsManager.disconnect();
            wsManager = WebSocketHelper.Companion.getInstance().createManager(request);
        }
    }

    /**
     * For example, a successful open resolves {code: 0, data: "{...CHECK SUCCESS...}"}, with data
     * holding the Gson JSON of the result.
     */
    public void listenerBluetoothConnect(int code, BluetoothResult info) {
        WritableMap params = Arguments.createMap();
        params.putInt("code", code);
        params.putString("data", gson.toJson(info));
        mPromise.resolve(params);
    }

    public  void onData(String message) {
        WritableMap params = Arguments.createMap();
        params.putString("data", message);
        // Frames that arrive while no JS bridge is active are dropped, not queued.
        if (reactContext.hasActiveCatalystInstance()){
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("read" , params);
        }
    }
    private boolean isNeedCallbackConnectState = false;
    private void onConnectState(boolean state) {
        // After disconnect(false), open and failure raise no event until the next connect sets the
        // flag again.
        if (!isNeedCallbackConnectState){
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putBoolean("connectState", state);
        if (reactContext.hasActiveCatalystInstance()){
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("connectState" , params);
        }
    }


    @ReactMethod
    public void disconnect(boolean needCallbackConnectState , Promise promise) {
        // The flag is set before the socket closes, so false silences any failure callback it
        // raises. The promise resolves true without waiting for the close.
        isNeedCallbackConnectState = needCallbackConnectState;
        if (wsManager != null){
            wsManager.disconnect();
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void writeMsg(String msg) {
        if (wsManager != null){
            wsManager.sendMessage(msg);
        }
    }
    @ReactMethod
    public void isConnected(Promise promise) {
        if (wsManager != null){
            promise.resolve(wsManager.isConnected());
        } else {
            promise.resolve(false);
        }
    }

    private void dealMsg(String message) {
        try {
            BaseMessage baseMessage = gson.fromJson(message, BaseMessage.class);
            // Frames that are not JSON, or that lack op or topic, throw and are dropped by the
            // catch. Other valid frames pass through unchanged.
            if (baseMessage.op.equals("publish") && baseMessage.topic.equals("/mapping_png")){
                // msg is turned back into JSON and parsed again to get MapInfo's typed fields out
                // of the generic value Gson first produced.
                MapInfo mapInfo = gson.fromJson(gson.toJson(baseMessage.msg), MapInfo.class);
                // Decoding and the area step run after this method returns, so the map frame is
                // sent from the main thread, later than other frames.
                handler.post(() -> {
                        //读取大图
                        Bitmap  bitmap = BitmapUtils.base64ToBitmap(mapInfo.png_image);
                        // An image that does not decode is dropped like any unreadable message.
                        if (bitmap == null) return;
                        // The computed area is stored in the map info, which then replaces msg, so
                        // JS gets the same frame with area added.
                        mapInfo.area = BitmapUtils.calculateArea(bitmap,0.05);
                        baseMessage.msg = mapInfo;
                        onData(gson.toJson(baseMessage));
                        // The bitmap is freed once its area is taken; only the JSON is sent.
                        bitmap.recycle();
                    }
                );
            } else {
                onData(message);
            }
        }catch (Exception e){
            // 忽略无法解析的消息
        }
    }
}
