/*
 * Static logging front end under the fixed tag AcmePush. The tagless methods forward to the tagged
 * ones with TAG, and the warn and debugError paths check PushCore.getDebugMode.
 */
package app.push;

import push.PushCore;

public class PushLog {
    private static final String TAG = "AcmePush";

    public static void writeDebug(String tag, String message) {
    }

    public static void writeInfo(String tag, String message) {
    }

    public static void writeWarn(String tag, String message) {
        if (PushCore.getDebugMode()) {
        }
    }

    public static void info(String message) {
        writeInfo(TAG, message);
    }

    public static void debug(String message) {
        writeDebug(TAG, message);
    }

    /**
     * Only reads the throwable's message, so a null throwable throws NullPointerException here.
     */
    public static void error(String tag, Throwable throwable) {
        throwable.getMessage();
    }

    public static void errorThrowable(Throwable throwable) {
        error(TAG, throwable);
    }

    /**
     * The error is read only when debug mode is on.
     */
    public static void debugError(String tag, Throwable error) {
        if (PushCore.getDebugMode()) {
            error.getMessage();
        }
    }

    public static void debugThrowable(Throwable error) {
        debugError(TAG, error);
    }

    public static void warn(String message) {
        writeWarn(TAG, message);
    }
}
