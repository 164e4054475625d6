package com.jallaza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jallaza.im.bean.IMMessage;
import com.jallaza.im.bean.IMResultCode;

import com.google.gson.Gson;
import session.AppSession;
import prefs.PreferenceStore;

/**
 * Hosts the React root component and copies login extras from each launching intent into
 * AppSession. A later intent that carries a token restarts the activity.
 */
public class MainActivity extends ReactActivity {
  private Gson gson = new Gson(); // 声明 Gson
  private Handler handler = new Handler(Looper.getMainLooper()); // 声明主线程 Handler


  /** 封装通用的 Intent 保存与重启逻辑 */
  private void saveIntentAndRestart(Intent intent, boolean shouldRestart) {
    String token = intent.getStringExtra("token");
    String type = intent.getStringExtra("type");
    String orgId = intent.getStringExtra("orgId");
    String env = intent.getStringExtra("env");


    // Only a non-null token counts. type, orgId and env are then copied even when null,
    // overwriting earlier values. An intent without a token leaves AppSession untouched and never
    // restarts.
    if (token != null) {


      // 保存到临时变量
      AppSession.token = token;
      AppSession.type = type;
      AppSession.orgId = orgId;
      AppSession.env = env;


      if (shouldRestart) {
        // 显示 Toast 提示（顶部显示）
        Toast toast = Toast.makeText(this, "正在重新打开应用，请稍后...", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 100); // x, y 偏移
        toast.show();
        // 使用 Handler 延迟 1.5 秒后执行重启
        handler.postDelayed(this::restartWithSavedState, 1500);
      }
    }
  }


  /** 统一的 Activity 重启逻辑 */
  private void restartWithSavedState() {
    // The old instance finishes before the new one starts. The new instance gets the same extras
    // back from AppSession, and its onCreate saves them again without restarting.
    finish(); // 销毁当前实例


    Intent newIntent = new Intent(this, MainActivity.class);
    newIntent.putExtra("token", AppSession.token);
    newIntent.putExtra("type", AppSession.type);
    newIntent.putExtra("orgId", AppSession.orgId);
    newIntent.putExtra("env", AppSession.env);


    startActivity(newIntent); // 启动新实例
  }


  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "jallaza";
  }


  /** Returns the instance of the {@link ReactActivityDelegate}, built with
   * {@link DefaultReactActivityDelegate} and the Fabric and Concurrent React flags. */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new DefaultReactActivityDelegate(
            this, getMainComponentName(),
            DefaultNewArchitectureEntryPoint.getFabricEnabled(),
            DefaultNewArchitectureEntryPoint.getConcurrentReactEnabled());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null instead of savedInstanceState means a recreated activity does not restore
    // earlier fragment or view state.
    super.onCreate(null);


    Intent intent = getIntent();
    String pushMessage = intent.getStringExtra("pushMessage");
    // On a cold launch the push is stored rather than emitted, since this method sends nothing to
    // JS.
    if (!TextUtils.isEmpty(pushMessage)) {
      PreferenceStore.getInstance().putString("pushMessage", pushMessage);
    }
    // false here: a first launch only records the session, so the relaunched instance does not
    // restart again.
    saveIntentAndRestart(intent, false);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    String pushMessage = intent.getStringExtra("pushMessage");
    // On a running instance the push goes to JS at once as an "IMMessage" event, with the message
    // JSON under "data".
    if (!TextUtils.isEmpty(pushMessage)) {
      IMMessage imMessage = new IMMessage(IMResultCode.PUSH, pushMessage);
      MainApplication mainApplication = ((MainApplication) (getApplicationContext()));
      ReactContext reactContext = mainApplication.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
      WritableMap params = Arguments.createMap();
      String messageStr = gson.toJson(imMessage);
      params.putString("data", messageStr);
      // With no React context or no active bridge the push is dropped, because it is not stored
      // on this path.
      if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("IMMessage", params);
      }
    }

    // true here: a new intent carrying a token shows the toast and relaunches after 1.5 s.
    saveIntentAndRestart(intent, true);
  }
}
