package com.jallaza.testing;

import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.jallaza.MainActivity;
import com.jallaza.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import session.AppSession;

/**
 * The app's launcher on this machine (README's start command): Robolectric plays Android and
 * starts MainApplication, then MainActivity with the launch extras given as system properties
 * (-Dtoken= -Dtype= -DorgId= -Denv= -DpushMessage=), and prints what the React host created,
 * AppSession and the calls recorded on the JS side.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
  private static final String[] EXTRAS = {"token", "type", "orgId", "env", "pushMessage"};

  @Test
  public void launch() {
    Intent intent = new Intent();
    for (String extra : EXTRAS) {
      if (System.getProperty(extra) != null) intent.putExtra(extra, System.getProperty(extra));
    }
    Robolectric.buildActivity(MainActivity.class, intent).setup();
    ShadowLooper.idleMainLooper();
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    ReactContext context = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    JsRecorder js = JsRecorder.of(context);
    System.out.println("== Native modules");
    for (NativeModule module : js.modules) System.out.println("  " + module.getName());
    System.out.println("== View managers");
    for (ViewManager manager : js.viewManagers) System.out.println("  " + manager.getName());
    System.out.println("== AppSession");
    System.out.println("  token=" + AppSession.token + " type=" + AppSession.type
        + " orgId=" + AppSession.orgId + " env=" + AppSession.env);
    System.out.println("== Calls to JS");
    for (JsRecorder.Call call : js.calls) System.out.println("  " + call);
  }
}
