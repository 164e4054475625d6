/*
 * Supplies React Native with one native module, a GodModule built on the given context, and no
 * view managers; each createNativeModules call makes a new instance.
 */
package addon;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jallaza.god.GodModule;

import java.util.Arrays;
import java.util.List;

/**
 * Registers GodModule ("GodMode") with React Native.
 */
public class AddonPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new GodModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No-argument Arrays.asList gives an empty, fixed-size list.
        return Arrays.asList();
    }
}
