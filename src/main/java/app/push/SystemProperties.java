/*
 * Two static reads from the app's Context: the icon resource id from ApplicationInfo, and the
 * package name that reportRegistration writes to PushLog.
 */
package app.push;

import android.content.Context;

/**
 * Push-side app information: the default notification icon and registration reports.
 */
public class SystemProperties {

    public static int getDefaultIcon(Context context) {
        // 0 means no application icon is set.
        return context.getApplicationInfo().icon;
    }

    /**
     * Logs that this app registered with the vendor push service; does nothing without a context.
     */
    public static void reportRegistration(Context context) {
        if (context != null) {
            PushLog.info("Vendor push registered: " + context.getPackageName());
        }
    }
}
