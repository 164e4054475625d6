/*
 * Base for native modules: the JavaScript-visible module name is passed to the constructor and
 * returned by getName, and the context is kept in a public field for subclasses.
 */
package com.jallaza.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class CommonModule extends ReactContextBaseJavaModule {
    private String moduleName;

    public ReactApplicationContext reactContext;

    public CommonModule(@Nullable ReactApplicationContext reactContext, String moduleName) {
        super(reactContext);
        this.moduleName = moduleName;
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return moduleName;
    }

}
