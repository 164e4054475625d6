/*
 * Provides only a view manager: createNativeModules returns an empty list, and createViewManagers
 * returns one new MapViewManager per call.
 */
package feature;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jallaza.map.MapViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the MapView view manager (MapViewManager) and no native modules.
 */
public class FeaturePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The explicit ViewManager type argument makes asList produce a List<ViewManager> rather
        // than a list of the subclass.
        return Arrays.<ViewManager>asList(new MapViewManager());
    }
}
