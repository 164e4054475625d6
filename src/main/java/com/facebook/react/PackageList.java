/*
 * The constructor keeps nothing from its host; getPackages builds a fresh mutable ArrayList on
 * every call, so a caller may add packages to the result without affecting later calls.
 */
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Autolinked packages (React Native's Gradle plugin generates this class). The app links no npm
 * native module, so only React Native's core MainReactPackage is listed.
 */
public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
    }
}
