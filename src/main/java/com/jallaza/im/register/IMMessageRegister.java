/*
 * Bridges the IM SDK to JavaScript. After initIM initialises ImSdk and registers this object as
 * login and connection listener, incoming commands and connection changes are wrapped in IMMessage
 * objects, serialised to JSON and emitted as IMMessage events. It also returns and clears the
 * stored push message and checks whether notifications are enabled, while remove logs out and
 * unregisters the observer. The held MainApplication serves both SDK setup and React context
 * lookup.
 */
package com.jallaza.im.register;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jallaza.MainApplication;
import com.jallaza.im.bean.IMMessage;
import com.jallaza.im.bean.IMResultCode;
import com.renvivex.rtmq.im.jni.SingleCmdData;

import cmd.CmdCallback;

import app.util3.StringDecoder;

import common.ConnectionException;

import com.google.gson.Gson;

import listener.ConnectionListener;

import login.ImLogin;

import java.util.HashMap;

import prefs.PreferenceStore;

import app.telvatix.RtmqManager;

import sdk.ImSdk;

/**
 * IM消息通知模块
 */
public class IMMessageRegister implements CmdCallback<SingleCmdData>, ConnectionListener {

  public static final String IM_MESSAGE_SEND = "IMMessage";
  private MainApplication context;
  private final Gson gson;
  public IMMessageRegister(MainApplication main) {
    gson = new Gson();
    this.context = main;
  }

  /**
   * 发送IM信息
   */
  private void sendData(IMMessage data) {
    ReactContext reactContext = context.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    WritableMap jsData = Arguments.createMap();
    jsData.putString("data", gson.toJson(data));
    // Events are dropped rather than queued while no React context exists or its catalyst instance
    // is inactive.
    if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
      reactContext
              .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
              .emit(IM_MESSAGE_SEND, jsData);
    }
  }

  public String getNotificationMessage() {
    // The value is read and then overwritten with an empty string, so a stored push message is
    // returned once and later calls get "" until a new one is stored.
    String pushMessage = PreferenceStore.getInstance().getString("pushMessage", "");
    PreferenceStore.getInstance().putString("pushMessage", "");
    return pushMessage;
  }

  public void initIM(String uid, String token) {
    // Runs only while not logged in, so a call made once logged in neither re-initialises the SDK
    // nor re-registers the listeners.
    if(!ImLogin.isLoggedIn()){
      HashMap<String,String> initMap = new HashMap<>();
      initMap.put("INIT_TOKEN", token);
      initMap.put("INIT_UID", uid);
      ImSdk.init(context,initMap);
      //关闭debug
      ImSdk.setDebugMode(false);
      //新增im 状态监听
      ImLogin.addListener(this);
      //新增链接状态监听
      RtmqManager.getInstance().getObserverRegistry().register(context, this);
    }
  }

  public boolean isConnected() {
    return ImLogin.isLoggedIn();
  }

  public boolean isNotificationsEnabled(ReactContext reactContext) {
    NotificationManager manager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From Android 8.0 the app-wide importance decides alone, and any level other than
      // IMPORTANCE_NONE counts as enabled.
      int importance = manager.getImportance();
      if (importance == NotificationManager.IMPORTANCE_NONE) {
        return false;
      }
    } else {
      NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(reactContext);
      return notificationManagerCompat.areNotificationsEnabled();
    }
    return true;
  }

  /**
   * 解绑
   */
  public void remove() {
    ImLogin.logout();
    RtmqManager.getInstance().getObserverRegistry().unregister(context);
  }

  /**
   * 监听消息
   */
  @Override
  public void call(SingleCmdData data) {
    // The raw payload bytes become text through StringDecoder and are then sent as a NOTIFY
    // message.
    byte[] content = data.msg;
    sendData(new IMMessage(IMResultCode.NOTIFY, StringDecoder.decode(content)));
  }


  @Override
  public void onConnectionChanged(
          boolean isConnected, ConnectionException connectionException) {
    if (isConnected) {
      sendData(new IMMessage(IMResultCode.LOGIN_SUCCESS, ""));
    } else {
      // A disconnect sends LOGIN_FAIL with the exception's message, so this branch expects
      // connectionException to be non-null.
      sendData(new IMMessage(IMResultCode.LOGIN_FAIL, connectionException.getMessage()));
    }
  }
}
