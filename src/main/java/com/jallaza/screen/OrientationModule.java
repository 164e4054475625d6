/*
 * Declares no members of its own: the constructor only hands the React context and the JS name to
 * CommonModule.
 */
package com.jallaza.screen;

import com.facebook.react.bridge.ReactApplicationContext;
import com.jallaza.common.CommonModule;

/**
 * Screen-orientation module, "Orientation" in JS.
 */
public class OrientationModule extends CommonModule {
    public OrientationModule(ReactApplicationContext reactContext) {
        super(reactContext, "Orientation");
    }
}
