/*
 * Registered as "AndroidAppInfo", it gives JavaScript the launcher icon as a Base64 PNG string
 * through a promise. The listener methods are empty and exist only so a JS event emitter can call
 * them.
 */
package com.jallaza.appInfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.jallaza.R;
import com.jallaza.common.CommonModule;

import java.io.ByteArrayOutputStream;

public class AppInfoModule extends CommonModule {
    public AppInfoModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext, "AndroidAppInfo");
    }

    @ReactMethod
    public void addListener(String eventName) {

    }

    @ReactMethod
    public void removeListeners(Integer count) {

    }

    @ReactMethod
    public void getAppIcon(Promise promise) {
        Bitmap bitmap = BitmapFactory.decodeResource(reactContext.getResources(), R.mipmap.nayeerob_launcher);
        // 将Bitmap转换为base64字符串
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT also puts
        // line breaks in the output string.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String base64IconStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
        promise.resolve(base64IconStr);
    }
}
