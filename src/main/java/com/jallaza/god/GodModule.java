/*
 * React Native module registered as GodMode that passes session values held in AppSession to the
 * JavaScript side. getGodBean resolves a map of token, type, orgId and env while a token is set,
 * and null otherwise; the listener methods are empty.
 */
package com.jallaza.god;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.jallaza.common.CommonModule;

import session.AppSession;

import java.util.Objects;

public class GodModule extends CommonModule {
  public GodModule(ReactApplicationContext context) {
    super(context, "GodMode");
  }

  @ReactMethod
  public void getGodBean(Promise promise) {
    // Only an empty token counts as no session; a null token is not equal to "", so it passes this
    // check.
    if (!Objects.equals(AppSession.token, "")) {
      WritableMap writableMap = Arguments.createMap();
      writableMap.putString("token", AppSession.token);
      writableMap.putString("type", AppSession.type);
      writableMap.putString("orgId", AppSession.orgId);
      writableMap.putString("env", AppSession.env); // 环境
      promise.resolve(writableMap);
      return;
    }
    promise.resolve(null);
  }

  /**
   * Empty stub so that the JS event emitter can call addListener and removeListeners without
   * error.
   */
  @ReactMethod
  public void addListener(String eventName) {}

  @ReactMethod
  public void removeListeners(Integer count) {}
}
