/*
 * Lets a React host that lists this package create one AppInfoModule per createNativeModules call,
 * on the given context. It adds no view managers.
 */
package extension;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jallaza.appInfo.AppInfoModule;

import java.util.Arrays;
import java.util.List;

/**
 * Registers AppInfoModule ("AndroidAppInfo") with React Native.
 */
public class ExtensionPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new AppInfoModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Empty list: no native UI components come from this package.
        return Arrays.asList();
    }
}
