/*
 * A start-up hook that takes the context and the React instance manager; its body is empty, so a
 * call has no effect.
 */
package startup;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/**
 * Start-up hook of the React instance (Flipper in debug builds). Release builds have no Flipper,
 * so it does nothing.
 */
public class ReactInitializer {
    public static void initialize(Context context, ReactInstanceManager reactInstanceManager) {
    }
}
