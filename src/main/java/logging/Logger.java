/*
 * One shared instance; log writes at debug level under the caller's tag.
 */
package logging;

import android.util.Log;

/**
 * Debug logger shared through {@link #instance}.
 */
public class Logger {
    public static final Logger instance = new Logger();

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
