/*
 * Bridges app self-update to JavaScript. checkAppUpdate and upgrade call into UpdateManager, and
 * each of their callbacks is wrapped in an OtaMessage tagged with an OtaResultCode and emitted as
 * the otaMessage event through sendDataCode. The module also listens for activity results, so the
 * install-permission screen's outcome can continue the install step. None of the React methods
 * take a promise or return a value, so JS learns every outcome only from emitted events.
 */
package com.jallaza.ota;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jallaza.common.CommonModule;
import com.jallaza.ota.bean.OtaMessage;
import com.jallaza.ota.bean.OtaResultCode;
import com.jallaza.ota.bean.UpdateAppInfo;

import callback.DownloadListener;
import update.UpdateManager;
import download.DownloadInfo;
import error.ErrorInfo;

import com.google.gson.Gson;

public class OtaModule extends CommonModule implements ActivityEventListener {
    private Gson gson = new Gson();
    /**
     * The single event name shared by every result; listeners tell results apart by the code
     * inside the JSON payload.
     */
    private static final String OTA_MESSAGE = "otaMessage";

    public OtaModule(ReactApplicationContext context) {
        super(context, "Ota");
        // Without this registration onActivityResult would never be called, and the install step
        // after the permission screen would not continue.
        context.addActivityEventListener(this);
    }

    /**
     * Kept empty: sendDataCode emits whether or not any JS listener is registered.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    /**
     * Gson turns the whole message into one JSON string under the key "data", so JS receives a map
     * whose data field must itself be parsed. When no catalyst instance is active the message is
     * dropped, not queued.
     */
    private void sendDataCode(OtaMessage message) {
        WritableMap params = Arguments.createMap();
        params.putString("data", gson.toJson(message));
        if (reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(OTA_MESSAGE, params);
        }
    }

    @ReactMethod
    public void checkAppUpdate() {

        // Below API 28 this method checks nothing and sends no event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UpdateManager.checkUpdate(new UpdateManager.Callback() {
                @Override
                public void onPermissionNeeded() {
                    // This path emits no event; it passes the current activity and the stored APK
                    // path on to the installer.
                    UpdateManager.installApk(getCurrentActivity(), UpdateManager.getApkPath());
                }

                @Override
                public void onRequestFail() {
                    sendDataCode(new OtaMessage(OtaResultCode.REQUEST_FAIL, ""));

                }

                @Override
                public void onUpdateAvailable(UpdateAppInfo updateInfo) {
                    sendDataCode(new OtaMessage(OtaResultCode.APP_UPDATE, updateInfo));

                }
            });
        }


    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the install permission request is handled. canRequestPackageInstalls needs API 26 or higher.
        if (requestCode == UpdateManager.INSTALL_PERMISSION_REQUEST) {
            boolean canInstall = activity.getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                // If installing is still not allowed, nothing further happens and JS is not told.
                UpdateManager.requestInstallPermission(getCurrentActivity(), UpdateManager.getApkPath());
            }

        }
    }

    @ReactMethod
    public void upgrade() {
        UpdateManager.download(getCurrentActivity(), new DownloadListener() {
            @Override
            public void onProgress(float progress) {
                // One event is sent per progress callback, carrying the float exactly as the
                // downloader reports it.
                sendDataCode(new OtaMessage(OtaResultCode.APP_DOWNLOAD_PROGRESS, progress));

            }

            @Override
            public void onError(ErrorInfo error) {
                // The ErrorInfo object is serialized by Gson as part of the message, so its fields
                // reach JS.
                sendDataCode(new OtaMessage(OtaResultCode.APP_DOWNLOAD_FAIL, error));

            }

            @Override
            public void onComplete(DownloadInfo downloadInfo) {
                // The payload is an empty string; downloadInfo is not forwarded to JS.
                sendDataCode(new OtaMessage(OtaResultCode.APP_DOWNLOAD_COMPLETE, ""));
            }
        });
    }

}
