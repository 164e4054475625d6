/*
 * Adds the Ota native module to any React host that lists this package; each createNativeModules
 * call builds a fresh OtaModule on the given context.
 */
package com.jallaza.ota;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers OtaModule ("Ota") with React Native.
 */
public class OtaPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new OtaModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No view managers, so no native views come from this package.
        return Arrays.asList();
    }
}
