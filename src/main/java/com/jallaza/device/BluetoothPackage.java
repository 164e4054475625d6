/*
 * React Native asks each registered ReactPackage for native modules and view managers; this one
 * returns a new BluetoothManagerModule bound to the given context on every call, and no view
 * managers.
 */
package com.jallaza.device;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers BluetoothManagerModule ("BluetoothManager") with React Native.
 */
public class BluetoothPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new BluetoothManagerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList();
    }
}
