/*
 * Chooses which push service to use on this device. A static initializer records once which vendor
 * SDKs are bundled, and isVendorAvailable reports those flags. detectVendor instead inspects ROM
 * properties, brand and manufacturer. The enabled flag, set through setEnabled, decides whether
 * Google Play may be chosen.
 */
package app.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import com.google.android.gms.common.GoogleApiAvailability;
import region.RegionChecker;

public class PushVendorDetector {
    private static boolean huaweiAvailable;
    private static boolean oppoAvailable;
    private static boolean xiaomiAvailable;
    private static boolean vivoAvailable;
    private static boolean googlePlayAvailable;
    private static boolean enabled = true;

    // Detects which vendor push SDKs are bundled with the app.
    static {
        // Each probe touches a class or constant from one SDK. Catching Throwable rather than
        // Exception also turns linkage errors into false.
        try {
            Class.forName("com.huawei.hms.push.HmsMessageService");
            huaweiAvailable = true;
        } catch (Throwable e) {
            huaweiAvailable = false;
        }
        try {
            String string = PushManager.EVENT_ID_PUSH_REGISTER;
            oppoAvailable = true;
        } catch (Throwable e) {
            oppoAvailable = false;
        }
        try {
            vivoAvailable = true;
        } catch (Throwable e) {
            vivoAvailable = false;
        }
        try {
            String string = MiPushClient.COMMAND_REGISTER;
            xiaomiAvailable = true;
        } catch (Throwable e) {
            xiaomiAvailable = false;
        }
        try {
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
            googlePlayAvailable = true;
        } catch (Throwable e) {
            googlePlayAvailable = false;
        }
    }

    /**
     * Inside a Google Play region where Play services are present, Google Play wins. Otherwise the
     * first device match is taken in the order Huawei, OPPO, Xiaomi, vivo, with Google Play as the
     * last fallback. Both Google Play checks are skipped when enabled is false. Example: a Xiaomi
     * phone outside a Google Play region returns XIOAMI.
     */
    public static PushVendor detectVendor(Context context) {
        if (enabled) {
            if (RegionChecker.isGooglePlayRegion() && isGooglePlayAvailable(context)) {
                return PushVendor.GOOGLE_PLAY;
            }
        }
        if (isHuaweiAvailable()) {
            return PushVendor.HUAWEI;
        } else if (isOppoAvailable(context)) {
            return PushVendor.OPPO;
        } else if (isXiaomiAvailable()) {
            return PushVendor.XIOAMI;
        } else if (isVivoAvailable()) {
            return PushVendor.VIVO;
        } else if (enabled && isGooglePlayAvailable(context)) {
            return PushVendor.GOOGLE_PLAY;
        } else {
            return PushVendor.OTHER;
        }
    }

    public static boolean isGooglePlayAvailable(Context context) {
        // True only when isGooglePlayServicesAvailable returns 0. Each call logs the result at warn
        // level.
        boolean available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
        PushLog.warn("GooglePlay: " + available);
        return available;
    }

    /**
     * An empty or unparsable EMUI level leaves the level at 0, so only a level of 10 or more
     * counts as Huawei.
     */
    private static boolean isHuaweiAvailable() {
        int emuiLevel = 0;
        try {
            String hons_level = SystemPropertyUtil.get("ro.build.hw_emui_api_level", "");
            if (!TextUtils.isEmpty(hons_level)) {
                emuiLevel = Integer.parseInt(hons_level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emuiLevel >= 10;
    }

    /**
     * The device counts as OPPO when the opporom property is set or the brand contains "oppo".
     * Only when the OPPO SDK flag is also set is the result narrowed by PushManager.isSupportPush.
     */
    private static boolean isOppoAvailable(Context context) {
        String systemVer = SystemPropertyUtil.get("ro.build.version.opporom", "");
        boolean isSystem = !TextUtils.isEmpty(systemVer);
        if (!isSystem) {
            isSystem = Build.BRAND.toLowerCase().contains("oppo");
        }
        if (isSystem && oppoAvailable) {
            return PushManager.isSupportPush(context);
        } else {
            return isSystem;
        }
    }

    private static boolean isVivoAvailable() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Returns the SDK flags from the static initializer, not the device checks; OTHER falls to
     * default and returns false.
     */
    public static boolean isVendorAvailable(PushVendor vendor) {
        switch (vendor) {
            case GOOGLE_PLAY:
                return googlePlayAvailable;
            case HUAWEI:
                return huaweiAvailable;
            case VIVO:
                return vivoAvailable;
            case OPPO:
                return oppoAvailable;
            case XIOAMI:
                return xiaomiAvailable;
            default:
                return false;
        }
    }

    /**
     * Case-sensitive, unlike the vivo check.
     */
    private static boolean isXiaomiAvailable() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static void setEnabled(boolean enabled) {
        PushVendorDetector.enabled = enabled;
    }
}
