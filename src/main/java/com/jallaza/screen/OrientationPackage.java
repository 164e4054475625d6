/*
 * Registers the app's single OrientationModule with React Native and adds no view managers.
 */
package com.jallaza.screen;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class OrientationPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        //要导出的module
        return Arrays
                .<NativeModule>asList(new OrientationModule(reactContext
                ));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An argument-less Arrays.asList gives an empty fixed-size list, so this package
        // contributes no native views.
        return Arrays.asList();
    }
}
