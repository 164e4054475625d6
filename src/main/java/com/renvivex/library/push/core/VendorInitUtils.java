/*
 * Picks one device push service for the app, starts it, then saves and reports the token it
 * yields. init detects a vendor, resolves a HUAWEI pick to GOOGLE_PLAY or OTHER when HMS is not
 * usable, and calls the matching init method. The vendor paths end, through a callback, thread or
 * receiver, in receiveDeviceToken or receiveFcmToken. Both store the token through RegionChecker
 * when it differs from the stored one and report it through TokenReporter. The static
 * fallbackEnabled flag is set by initFallback before it re-runs init and changes how resolveVendor
 * treats HUAWEI.
 */
package com.renvivex.library.push.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.heytap.mcssdk.callback.PushCallback;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;

import app.push.PushLog;
import app.push.PushVendor;
import app.push.PushVendorDetector;
import app.push.SystemProperties;
import messagecenter.MessageCenter;
import region.RegionChecker;
import token.TokenReporter;
import common.MetaDataReader;

public class VendorInitUtils {

    /**
     * Set by initFallback and never cleared here. Once true, resolveVendor no longer offers
     * GOOGLE_PLAY in place of HUAWEI.
     */
    private static boolean fallbackEnabled;

    /**
     * Only a HUAWEI pick can change. When checkHmsStatus is nonzero it becomes GOOGLE_PLAY, and
     * then OTHER if that vendor is unavailable, fallback is already on, or Google Play is not
     * available. For example, HUAWEI with HMS not installed and Play available on a first run
     * gives GOOGLE_PLAY.
     */
    private static PushVendor resolveVendor(Context ctx, PushVendor vendor) {
        if (vendor == PushVendor.HUAWEI) {
            if (checkHmsStatus(ctx) != 0) {
                vendor = PushVendor.GOOGLE_PLAY;
                if (!PushVendorDetector.isVendorAvailable(vendor) || fallbackEnabled || !PushVendorDetector.isGooglePlayAvailable(ctx)) {
                    vendor = PushVendor.OTHER;
                }
            }
        }
        return vendor;
    }

    /**
     * Sets the flag and disables the detector before re-running init, so the second detection and
     * resolution run in fallback mode. init's lock is reentrant, so calling this from inside init
     * does not block.
     */
    private static void initFallback(String deviceToken) {
        fallbackEnabled = true;
        PushVendorDetector.setEnabled(false);
        init(deviceToken);
    }

    /**
     * Synchronized so that two runs cannot interleave vendor setup. A non-empty configured token
     * is saved and reported first, before any vendor token arrives; later vendor tokens go through
     * the same receiveDeviceToken path.
     */
    public synchronized static void init(String deviceToken) {
        Context ctx = MessageCenter.getContext();
        if (!TextUtils.isEmpty(deviceToken)) {
            PushLog.info("Use deviceToken from configuration: " + deviceToken);
            receiveDeviceToken(deviceToken);
        }

        PushVendor vendor = PushVendorDetector.detectVendor(ctx);
        PushLog.info("Confirm vendor: " + vendor);
        vendor = resolveVendor(ctx, vendor);
        PushLog.info("Confirm vendor again: " + vendor);
        // An unavailable GOOGLE_PLAY switches to fallback mode and restarts. Any other unavailable
        // vendor becomes OTHER, which the switch below ignores, so no push service is started.
        if (!PushVendorDetector.isVendorAvailable(vendor)) {
            if (vendor == PushVendor.GOOGLE_PLAY) {
                initFallback(deviceToken);
                return;
            }
            vendor = PushVendor.OTHER;
        }
        PushLog.info("Final confirm vendor: " + vendor);
        switch (vendor) {
            case HUAWEI:
                // The HUAWEI path needs the context from MessageCenter to be an Application; any
                // other Context fails this cast with ClassCastException.
                initHuawei((Application) ctx);
                break;
            case OPPO:
                initOppo(ctx);
                break;
            case VIVO:
                initVivo(ctx);
                break;
            case XIOAMI:
                initXiaomi(ctx);
                break;
            case GOOGLE_PLAY:
                // The runnable runs only if the FCM token request fails, turning that failure into
                // a fallback init with the same configured token.
                initFcm(() -> initGooglePlayFallback(deviceToken));
                break;
            default:
                break;
        }
    }

    private static void initFcm(Runnable task) {
        PushLog.warn("Init as FCM push");
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        Task<String> tokenTask = messaging.getToken();
        // The token arrives asynchronously, and onFcmTokenResult decides between reporting it and
        // running the given task.
        tokenTask.addOnCompleteListener(result -> onFcmTokenResult(task, result));
    }

    private static void initHuawei(Application ctx) {
        PushLog.warn("Init as HUAWEI push");
        // The token call runs on a new thread, off the caller's thread.
        Thread t = new Thread(() -> fetchHuaweiToken(ctx));
        t.start();
    }

    private static void initOppo(Context ctx) {
        PushLog.warn("Init as OPPO push");
        Object appKey = MetaDataReader.read(ctx, "OPPO_APP_KEY");
        Object appSecret = MetaDataReader.read(ctx, "OPPO_APP_SECRET");
        // Both meta-data values must be present. Otherwise only a log line is written, with the
        // secret shown as *** rather than its value.
        if (appKey != null && appSecret != null) {
            String appKeyStr = appKey.toString();
            String appSecretStr = appSecret.toString();
            PushLog.info("OPPO Push register with appKey: " + appKeyStr);
            PushManager instance = PushManager.getInstance();

            try {
                // Registered through reflection to match the SDK's register signature at runtime
                Method method = PushManager.class.getMethod("register", new Class[]{Context.class, String.class, String.class, PushCallback.class});
                // newInstance uses OppoPushAdapter's no-arg constructor, and that adapter's
                // onRegister later delivers the regId. A reflective failure is only logged and no
                // registration happens.
                method.invoke(instance, ctx, appKeyStr, appSecretStr, OppoPushAdapter.class.newInstance());
            } catch (ReflectiveOperationException e) {
                PushLog.errorThrowable(e);
            }
        } else {
            PushLog.info("Invalid OPPO Push appKey: " + appKey + ", appSecret: " + (appSecret == null ? null : "***"));
        }
    }

    private static void initVivo(Context ctx) {
        PushLog.warn("Init as vivo push");
        PushClient pushClient = PushClient.getInstance(ctx.getApplicationContext());

        try {
            pushClient.initialize();
            // The callback reads the regId only when state is 0. A VivoPushException from
            // initialize skips turnOnPush entirely.
            pushClient.turnOnPush(state -> onVivoTurnOn(pushClient, state));
        } catch (VivoPushException e) {
            PushLog.errorThrowable(e);
        }
    }

    private static void initXiaomi(Context ctx) {
        PushLog.warn("Init as MI push");
        Object appId = MetaDataReader.read(ctx, "XIAOMI_APP_ID");
        Object appKey = MetaDataReader.read(ctx, "XIAOMI_APP_KEY");
        if (appId != null && appKey != null) {
            // Every occurrence of MI- is removed from both values, so meta-data such as MI-abc
            // becomes abc. The regId later arrives in the Xiaomi receiver.
            String appIdStr = appId.toString().replace("MI-", "");
            String appKeyStr = appKey.toString().replace("MI-", "");
            MiPushClient.registerPush(ctx, appIdStr, appKeyStr);
            PushLog.info("Xiaomi Push register with appId: " + appIdStr + ", appKey: " + appKeyStr);
        } else {
            PushLog.debug("Invalid Xiaomi Push appId: " + appId + ", appKey: " + appKey);
        }
    }

    /**
     * Returns 0 when HMS is installed and enabled, 1 when it is not installed, 3 when it is
     * disabled, and -1 if any step throws, including a null context; resolveVendor only tests for
     * 0.
     */
    private static int checkHmsStatus(Context context) {
        try {
            Checker.checkNonNull(context, "context must not be null.");
            HMSPackageManager instance = HMSPackageManager.getInstance(context);
            PackageManagerHelper.PackageStates hMSPackageStates = instance.getHMSPackageStates();
            if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(hMSPackageStates)) {
                PushLog.writeDebug("AvailableAdapter", "HMS is not installed");
                return 1;
            } else if (PackageManagerHelper.PackageStates.DISABLED.equals(hMSPackageStates)) {
                PushLog.writeDebug("AvailableAdapter", "HMS is disabled");
                return 3;
            } else {
                return 0;
            }
        } catch (Throwable e) {
            return -1;
        }
    }

    private static void initGooglePlayFallback(String deviceToken) {
        initFallback(deviceToken);
    }

    /**
     * On failure the task runs, which is the fallback from init. On success a null or empty token
     * is dropped without running the task, and a non-empty one is reported with the fcm tag.
     */
    private static void onFcmTokenResult(Runnable task, Task<String> tokenTask) {
        if (!tokenTask.isSuccessful()) {
            PushLog.error("Fetching FCM registration token failed", tokenTask.getException());
            task.run();
        } else {
            String token = tokenTask.getResult();
            PushLog.info("FCM Push get token: " + token);
            if (!TextUtils.isEmpty(token)) {
                receiveFcmToken(token);
            }
        }
    }

    private static void fetchHuaweiToken(Application ctx) {
        String appId = s7.a_2.c(ctx).getString("client/app_id");

        try {
            String token = HmsInstanceId.getInstance(ctx).getToken(appId, "HCM");
            PushLog.info("Huawei Push get token: " + token);
            // Empty tokens are not reported; an ApiException is only logged, so no token reaches
            // receiveDeviceToken.
            if (!TextUtils.isEmpty(token)) {
                receiveDeviceToken(token);
            }
        } catch (ApiException e) {
            PushLog.errorThrowable(e);
        }
    }

    private static void onVivoTurnOn(PushClient pushClient, int state) {
        // A state of 0 means push was turned on; any other value is logged and no regId is read.
        if (state != 0) {
            PushLog.debug("Turn on VIVO push failed, state: " + state);
        } else {
            String regId = pushClient.getRegId();
            receiveDeviceToken(regId);
            PushLog.info("VIVO Push get regId: " + regId);
        }
    }

    /**
     * Returns true only when the token is non-null and differs from the one RegionChecker holds,
     * which it then overwrites; null returns false without touching storage. For example, with abc
     * stored, abc gives false and xyz is stored and gives true.
     */
    private static boolean saveDeviceToken(String deviceToken) {
        if (deviceToken == null) {
            return false;
        } else {
            boolean isNewDeviceToken = !deviceToken.equals(RegionChecker.getStoredToken());
            if (isNewDeviceToken) {
                RegionChecker.storeToken(deviceToken);
                PushLog.info("Save new vendor device token: " + deviceToken);
            }
            return isNewDeviceToken;
        }
    }

    /**
     * Reports the token every time, whether or not it is new; the isNew result only feeds the log
     * line. The vendor receivers in this package also call this.
     */
    static void receiveDeviceToken(String deviceToken) {
        boolean isNewToken = saveDeviceToken(deviceToken);
        TokenReporter.report(deviceToken);
        PushLog.info("VendorInitUtils receive vendor device token: " + deviceToken + ", isNew: " + isNewToken);
    }

    /**
     * Same as receiveDeviceToken but reports with the fcm tag. Both share the one stored token, so
     * an FCM token replaces a vendor token and the other way round.
     */
    static void receiveFcmToken(String token) {
        boolean isNewToken = saveDeviceToken(token);
        TokenReporter.report(token, "fcm");
        PushLog.info("VendorInitUtils receive vendor device token: " + token + ", isNew: " + isNewToken);
    }

    /**
     * Callback passed by reflection in initOppo. A responseCode of 0 is success: the regId is
     * saved and reported, and a registration report is sent only if RegionChecker allows OPPO
     * push.
     */
    static class OppoPushAdapter extends PushAdapter {
        @Override
        public void onRegister(int responseCode, String registerId) {
            if (responseCode == 0) {
                PushLog.info("Get OPPO Push regId: " + registerId);
                VendorInitUtils.receiveDeviceToken(registerId);
                if (RegionChecker.isOppoPushAllowed()) {
                    SystemProperties.reportRegistration(MessageCenter.getContext());
                }
            } else {
                PushLog.info("Get OPPO Push regId failed");
            }
        }
    }
}
