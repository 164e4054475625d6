/*
 * Chooses the push channel from the system locale and keeps the device token in a private
 * preferences file. init() must run before storeDeviceToken, storeToken or getStoredToken, since
 * prefs() reads the context that init() sets. The locale checks and region() work without it.
 */
package region;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.Map;

import core.Util;

/**
 * 推送的地区与设备 token：按系统地区选择 Google Play / 国内厂商通道，并在本地保存设备 token。
 */
public class RegionChecker {

    private static final String PREFS = "renvivex_push";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static Context context;

    /**
     * options 与消息中心的配置相同（core.Util 已读取）。
     */
    public static void init(Context ctx, Map<String, String> options) {
        // The application context is kept because this static field lives as long as the process.
        context = ctx.getApplicationContext();
    }

    /**
     * 配置的设备 token（core.Util，RENVIVEX_MC_DEVICE_TOKEN），未配置时为 null，交给厂商推送初始化。
     */
    public static String region() {
        return Util.INSTANCE.getDeviceToken();
    }

    /**
     * 中国大陆以外优先使用 Google Play 推送。
     */
    public static boolean isGooglePlayRegion() {
        // The country comes from the default locale at call time: "cn" or "CN" gives false, and
        // any other code, including a locale without a country, gives true.
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /**
     * OPPO 推送只在国内地区上报注册。
     */
    public static boolean isOppoPushAllowed() {
        return !isGooglePlayRegion();
    }

    /**
     * 地区名，用作通知渠道名。
     */
    public static String getRegionName() {
        return Locale.getDefault().getDisplayCountry();
    }

    public static void storeDeviceToken(String token) {
        prefs().edit().putString(KEY_DEVICE_TOKEN, token).apply();
    }

    /**
     * Uses the same key as storeDeviceToken, so each call overwrites the other's value.
     */
    public static void storeToken(String token) {
        storeDeviceToken(token);
    }

    public static String getStoredToken() {
        return prefs().getString(KEY_DEVICE_TOKEN, "");
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
