/*
 * Gives React Native one native module and no view managers; each call creates a new Md5Module
 * bound to the given context.
 */
package plugin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jallaza.md5.Md5Module;

import java.util.Arrays;
import java.util.List;

/**
 * Registers Md5Module ("MD5") with React Native.
 */
public class PluginPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The explicit type argument makes asList return List<NativeModule> rather than a list of
        // Md5Module.
        return Arrays.<NativeModule>asList(new Md5Module(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList();
    }
}
