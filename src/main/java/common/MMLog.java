/*
 * Every method is static and logs under one fixed tag; print always writes at info level and
 * ignores the debug switch.
 */
package common;

import android.util.Log;

/**
 * 消息中心日志。debug、info 只在调试模式下输出，其余总是输出。
 */
public class MMLog {

    private static final String TAG = "RenvivexMC";
    /**
     * Starts false, so debug and info stay silent until setDebugMode(true).
     */
    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null".
        if (debugMode) Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        if (debugMode) Log.i(TAG, msg);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void exception(Throwable tr) {
        // getMessage may be null; String.valueOf then logs "null" beside the stack trace.
        Log.e(TAG, String.valueOf(tr.getMessage()), tr);
    }
}
