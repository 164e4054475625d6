/*
 * Starts the React Native app. An anonymous DefaultReactNativeHost supplies the autolinked
 * packages plus the hand-added native packages, the JS entry module "index", and flags that turn
 * off developer support and the new architecture while turning on Hermes. onCreate sets the server
 * base address, loads native libraries, hands the host's instance manager to ReactInitializer,
 * gives IMMessageUtils the application context and starts crash reporting. MainActivity casts the
 * application context to this class to reach the current React context through getReactNativeHost.
 */
package com.jallaza;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.jallaza.TouchEvent.TouchEventPackage;
import com.jallaza.device.BluetoothPackage;
import com.jallaza.device.WifiPackage;
import com.jallaza.im.IMPackage;
import com.jallaza.im.register.IMMessageUtils;
import com.jallaza.onelogin.OneLoginPackage;
import com.jallaza.ota.OtaPackage;
import com.jallaza.screen.OrientationPackage;
import com.jallaza.wifi.WifiManagerPackage;
import com.tencent.bugly.crashreport.CrashReport;

import addon.AddonPackage;
import extension.ExtensionPackage;
import config.ConfigManager;
import startup.ReactInitializer;
import plugin.PluginPackage;
import feature.FeaturePackage;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Built once per Application and always returned by getReactNativeHost, so every caller shares
   * one React instance manager.
   */
  private final ReactNativeHost mReactNativeHost =
          new DefaultReactNativeHost(this) {
            @Override
            protected List<ReactPackage> getPackages() {
              // PackageList gives the autolinked packages, and the hand-added ones below are
              // appended after them in this order.
              @SuppressWarnings("UnnecessaryLocalVariable")
              List<ReactPackage> packages = new PackageList(this).getPackages();
              // Packages that cannot be autolinked are added manually here
              packages.add(new TouchEventPackage());
              packages.add(new OneLoginPackage());
              packages.add(new OtaPackage());
              packages.add(new IMPackage());
              packages.add(new ExtensionPackage());
              packages.add(new WifiManagerPackage());
              packages.add(new WifiPackage());
              packages.add(new BluetoothPackage());
              packages.add(new OrientationPackage());
              packages.add(new AddonPackage());
              packages.add(new PluginPackage());
              packages.add(new FeaturePackage());
              return packages;
            }

            @Override
            protected String getJSMainModuleName() {
              // Name of the JS bundle's entry module that the host loads.
              return "index";
            }

            @Override
            public boolean getUseDeveloperSupport() {
              // With developer support off, the host does not use a development server and loads
              // the bundled JS.
              return false;
            }

            @Override
            protected boolean isNewArchEnabled() {
              // This host stays on the bridge-based architecture.
              return false;
            }

            @Override
            protected Boolean isHermesEnabled() {
              // Hermes is the JavaScript engine for this host.
              return true;
            }
          };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // 启动时设置服务端基础地址
    ConfigManager.Companion.getInstance(this).setBaseUrl("https://api.example/");
    ReactNativeHost reactNativeHost = getReactNativeHost();
    // Native libraries are set up here, before ReactInitializer gets the instance manager below.
    SoLoader.init(this, /* native exopackage */ false);
    ReactInitializer.initialize(this, reactNativeHost.getReactInstanceManager());
    IMMessageUtils.initContext(this);
    // Crash reporting starts last, so it does not cover failures in the setup steps above; the
    // false argument turns off the reporter's debug mode.
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
  }
}
