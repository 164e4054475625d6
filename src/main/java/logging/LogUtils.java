/*
 * Final with a private constructor, so only the static method is usable.
 */
package logging;

import android.util.Log;

/**
 * Static logging helpers.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    /**
     * Logs the throwable with its stack trace at error level.
     */
    public static void logError(Throwable t) {
        // String.valueOf makes the message the throwable's toString, or "null" for a null
        // argument.
        Log.e(TAG, String.valueOf(t), t);
    }
}
