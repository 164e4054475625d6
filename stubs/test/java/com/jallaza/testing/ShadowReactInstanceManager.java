package com.jallaza.testing;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.uimanager.ReactRoot;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host stand-in for the start of React Native's bridge. The real ReactInstanceManager creates its
 * React context on a new thread with the JS engine (Hermes, native code that cannot load on the
 * JVM). Here the context is made on the calling thread: a ReactApplicationContext whose
 * JsRecorder catalyst instance holds the native modules and view managers of the host's
 * getPackages(); the real setupReactContext then runs (lifecycle, listeners). Starting a root view
 * records AppRegistry.runApplication(appKey, params) instead of rendering JS.
 */
@Implements(value = ReactInstanceManager.class, isInAndroidSdk = false)
public class ShadowReactInstanceManager {
  @RealObject private ReactInstanceManager realManager;

  @Implementation
  protected void runCreateReactContextOnNewThread(
      @ClassName("com.facebook.react.ReactInstanceManager$ReactContextInitParams") Object initParams) {
    // initParams is never read, so the JS executor factory and bundle loader that React Native
    // takes from it go unused, and no bundle is loaded.
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    JsRecorder.attachTo(context, realManager.getPackages());
    ReflectionHelpers.callInstanceMethod(realManager, "setupReactContext",
        ClassParameter.from(ReactApplicationContext.class, context));
  }

  @Implementation
  protected void attachRootViewToInstance(ReactRoot reactRoot) {
    // Only rootTag goes into the params. React Native's root view also sends its initialProps and
    // registers the root with a UIManager, and neither happens here.
    WritableMap params = Arguments.createMap();
    params.putInt("rootTag", reactRoot.getRootViewTag());
    realManager.getCurrentReactContext().getJSModule(AppRegistry.class)
        .runApplication(reactRoot.getJSModuleName(), params);
  }
}
