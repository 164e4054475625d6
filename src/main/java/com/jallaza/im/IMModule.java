/*
 * React Native module named IM that forwards JavaScript calls to the shared IMMessageRegister from
 * IMMessageUtils, and push tags to PushCore. It also opens the system notification settings and,
 * as a lifecycle listener, ends the IM session when the host is destroyed.
 */
package com.jallaza.im;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.reflect.TypeToken;
import com.jallaza.common.CommonModule;
import com.jallaza.im.register.IMMessageUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Set;

import push.PushCore;

public class IMModule extends CommonModule implements LifecycleEventListener {
  public IMModule(ReactApplicationContext context) {
    super(context, "IM");
    // Registering here is what lets onHostDestroy call remove() when the React host goes away.
    context.addLifecycleEventListener(this);
  }

  @ReactMethod
  public void initIM(String uid, String token) {
    IMMessageUtils.getInstance().initIM(uid, token);
  }

  @ReactMethod
  public void isNotificationsEnabled(Promise promise) {
    promise.resolve(IMMessageUtils.getInstance().isNotificationsEnabled(reactContext));
  }

  @ReactMethod
  public void openNotificationPage() {
    Intent intent = new Intent();
    // From Android 8.0 the settings screen reads EXTRA_APP_PACKAGE; older releases get the
    // app_package and app_uid extras instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, reactContext.getPackageName());
      // NEW_TASK is needed because the activity is started from a non-Activity context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    } else {
      intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
      intent.putExtra("app_package", reactContext.getPackageName());
      intent.putExtra("app_uid", reactContext.getApplicationInfo().uid);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    }
    reactContext.startActivity(intent);
  }

  @ReactMethod
  public void remove() {
    IMMessageUtils.getInstance().remove();
  }

  @ReactMethod
  public void setPushTags(String tags) {
    Gson gson = new Gson();
    Type type = new TypeToken<Set<String>>() {}.getType();
    // tags must be a JSON array of strings; for example ["a","b","a"] becomes a two-element set.
    Set<String> tagSet = gson.fromJson(tags, type);
    // PushCore.setTags runs on a fresh thread, so the bridge call returns at once.
    new Thread(
        () -> {
          PushCore.setTags(tagSet);
        })
        .start();
  }

  @ReactMethod
  public void addListener(String eventName) {}

  @ReactMethod
  public void getNotificationMessage(Promise promise) {
    promise.resolve(IMMessageUtils.getInstance().getNotificationMessage());
  }

  @ReactMethod
  public void isConnected(Promise promise) {
    promise.resolve(IMMessageUtils.getInstance().isConnected());
  }

  @ReactMethod
  public void removeListeners(Integer count) {}

  @Override
  public void onHostResume() {}

  @Override
  public void onHostPause() {}

  @Override
  public void onHostDestroy() {
    // Destroying the host logs out and unregisters the connection observer.
    remove();
  }
}
