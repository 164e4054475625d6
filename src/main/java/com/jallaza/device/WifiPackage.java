/*
 * Each createNativeModules call builds one new ApManagerModule on the given React context;
 * createViewManagers returns an empty fixed-size list, so this package adds no views.
 */
package com.jallaza.device;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers ApManagerModule ("ApManager"), the robot AP link over Wi-Fi. WifiManagerModule has its own package.
 */
public class WifiPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ApManagerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList();
    }
}
