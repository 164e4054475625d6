/*
 * Runs a slide captcha for JS in three stages. initParams stores lang and two API addresses in the
 * default SharedPreferences, then queues geetestInit on the UI thread. geetestInit builds
 * gt3GeetestUtils from the current activity and a config bean read from those preferences, then
 * attaches a callback object. start queues gt3GeetestUtils.f() on the UI thread. Through the
 * callbacks, d() runs ChallengeTask to fetch the challenge parameters and i(result) runs
 * ValidateTask for the second check. Results reach JS as the device events api1RequestSuccess,
 * onSuccess and onFail. initParams must therefore succeed before start, and destroy calls a() when
 * gt3GeetestUtils exists.
 */
package com.jallaza.onelogin;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import captcha.RiskApi;
import captcha.RiskParams;
import captcha.RiskType;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jallaza.common.CommonModule;

import o3.b_2;
import o3.c_2;
import o3.d_2;
import o3.e_2;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginModule extends CommonModule {
  private static final String TAG = "OneLogin";
  /**
   * Null until geetestInit runs; start and destroy check for this, but the tasks and callbacks do
   * not.
   */
  private d_2 gt3GeetestUtils;
  private b_2 gt3ConfigBean;
  private SharedPreferences mSharedPreferences;
  /**
   * Set to SLIDE in the constructor; fetch and validate both use this same type.
   */
  private RiskType riskTypeEnum;
  /**
   * Set false in the constructor and not written elsewhere in this class; while it is false, f and
   * g leave the dialog window unchanged.
   */
  boolean testFullscreen;

  public OneLoginModule(ReactApplicationContext reactContext) {
    super(reactContext, TAG);
    riskTypeEnum = RiskType.SLIDE;
    testFullscreen = false;
  }

  class ValidateTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
      // Sent from the background thread before validation, so JS receives the raw dialog result
      // even if the check later fails.
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("api1RequestSuccess", params[0]);
      // 发送验证结果进行二次验证
      return RiskApi.validate(RiskParams.forValidate(getReactApplicationContext(), riskTypeEnum),
        params[0]);
    }

    @Override
    protected void onPostExecute(String value) {
      // Only a response shaped like {"code":200,"data":{"code":200}} calls e().
      // {"code":200,"data":{"code":400}} calls d(), and a null response, unparsable text or a
      // missing key reaches the catch, which also calls d().
      try {
        JSONObject jsonObject = new JSONObject(value);
        int code = jsonObject.getInt("code");
        JSONObject data = jsonObject.getJSONObject("data");
        int status = data.getInt("code");
        if (code == 200 && status == 200) {
          // 二次验证通过，业务继续执行
          gt3GeetestUtils.e();
        } else {
          gt3GeetestUtils.d();
        }
      } catch (Exception e) {
        e.printStackTrace();
        gt3GeetestUtils.d();
      }

    }
  }


  class ChallengeTask extends AsyncTask<Void, Void, JSONObject> {

    @Override
    protected JSONObject doInBackground(Void... params) {
      JSONObject gtCaptchaJsonRes = null;
      // Any fetch or parse failure leaves the result null.
      try {
        String res = RiskApi.fetch(RiskParams.forFetch(getReactApplicationContext(), riskTypeEnum));
        gtCaptchaJsonRes = new JSONObject(res);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return gtCaptchaJsonRes;
    }

    @Override
    protected void onPostExecute(JSONObject value) {
      try {
        JSONObject gtCaptchaJsonRes = new JSONObject();
        // 请求失败时没有返回数据
        JSONObject data = value != null ? value.optJSONObject("data") : null;
        if (data != null) {
          // A data object without challenge or gt throws, and r then receives null.
          String challenge = data.getString("challenge");
          String gt = data.getString("gt");
          gtCaptchaJsonRes.put("success", 1);
          gtCaptchaJsonRes.put("challenge", challenge);
          gtCaptchaJsonRes.put("gt", gt);
          gtCaptchaJsonRes.put("new_captcha", true);
        }
        gt3ConfigBean.r(gtCaptchaJsonRes);
      } catch (JSONException e) {
        // 异常，证明相应参数不对或者网络异常
        gt3ConfigBean.r(null);
      }
      // Outside the try, so b() follows r in every path.
      gt3GeetestUtils.b();
    }
  }

  private void geetestInit() {
    gt3GeetestUtils = new d_2(getCurrentActivity());
    //配置参数
    gt3ConfigBean = new b_2();
    //设置验证模式
    gt3ConfigBean.z(1);
    // Of these keys only lang is written by initParams; the others use their defaults unless
    // stored beforehand.
    SharedPreferences defaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
    //设置返回键是否可以取消验证框
    boolean buttonEnabled = defaultSharedPreference.getBoolean("settings_switch_key_back", true);
    gt3ConfigBean.C(buttonEnabled);
    //设置点击灰色区域是否消失
    boolean canceledOnTouchOutside = defaultSharedPreference.getBoolean("settings_switch_background", true);
    gt3ConfigBean.s(canceledOnTouchOutside);
    // 设置版本发布的日志开关
    boolean logDebug = defaultSharedPreference.getBoolean("settings_switch_release_log", false);
    gt3ConfigBean.A(logDebug);
    //配置语言
    String language = defaultSharedPreference.getString("lang", null);
    // A stored "default" is passed as null.
    gt3ConfigBean.x("default".equals(language) ? null : language);
    //设置webView加载超时时间
    gt3ConfigBean.B(Integer.parseInt(defaultSharedPreference.getString("settings_timeout_load_web", "100000")));
    //设置验证过程超时时间
    gt3ConfigBean.E(Integer.parseInt(defaultSharedPreference.getString("settings_timeout_h5", "100000")));
    //设置节点
    String node = defaultSharedPreference.getString("settings_node", "default");
    // Any value other than na, ipv6 or custom, including the default "default", selects
    // NODE_CHINA.
    switch (node) {
      case "na":
        gt3ConfigBean.w(r3.b_2.NODE_NORTH_AMERICA);
        break;
      case "ipv6":
        gt3ConfigBean.w(r3.b_2.NODE_IPV6);
        break;
      case "custom":
        gt3ConfigBean.w(r3.b_2.NODE_CUSTOM);
        break;
      default:
        gt3ConfigBean.w(r3.b_2.NODE_CHINA);
    }
    //设置自定义API请求URL
    final String customApiServer = defaultSharedPreference.getString("settings_custom_api_server", "default");
    // The default gives a one-element array {"default"}, and "a,b" gives {"a","b"}.
    gt3ConfigBean.D(customApiServer.split(","));
    //设置协议
    if ("HTTP".equals(defaultSharedPreference.getString("settings_protocol", "Default"))) {
      gt3ConfigBean.v(r3.a_2.HTTP);
    } else {
      gt3ConfigBean.v(r3.a_2.HTTPS);
    }
    //自定义圆角辐射
    int radius = defaultSharedPreference.getInt("settings_switch_corners_radius", 0 /*default*/);
    // t gets the magnitude and u the signed value, so -8 gives t(8) and u(-8).
    gt3ConfigBean.t(Math.abs(radius));
    gt3ConfigBean.u(radius);
    //== 设置回调监听 ==//
    gt3ConfigBean.y(new e_2() {

      @Override
      public void d() {
        // 获取验证参数
        new ChallengeTask().execute();
      }

      @Override
      public void i(String result) {
        // onDialogResult
        // 开始二次验证
        new ValidateTask().execute(result);
      }

      @Override
      public void a(String result) {
        // onStatistics
      }

      @Override
      public void b(int num) {
        // onClosed
      }

      @Override
      public void onSuccess(String result) {
        // Forwards the result text unchanged to JS.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onSuccess", result);
      }

      @Override
      public void e(c_2 e) {
        // onFailed
        // Failures reach JS as "onFail" with the argument's toString text.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onFail", e.toString());
      }

      @Override
      public void h(String message) {
        // onDialogReady
      }

      @Override
      public void c(int code) {
        // onReceiveCaptchaCode
      }

      @Override
      public void f(Dialog dialog) {
        if (testFullscreen) {
          // Takes effect only when testFullscreen is true, and hides both system bars on the
          // dialog.
          dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
          // Clear the not focusable flag from the window
          dialog.getWindow().clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
      }

      @Override
      public void g(Dialog dialog) {
        if (testFullscreen) {
          // Set the not focusable flag to the window
          dialog.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
      }
    });
    // 配置bean文件
    gt3GeetestUtils.c(gt3ConfigBean);
  }


  @ReactMethod
  public void destroy() {
    // Calling destroy before initialization does nothing.
    if (gt3GeetestUtils != null) {
      gt3GeetestUtils.a();
    }
  }

  @ReactMethod
  public void initParams(String paramsJson) {
    try {
      JSONObject jsonObject = new JSONObject(paramsJson);
      // This is the same default store that geetestInit reads lang from.
      mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext());
      SharedPreferences.Editor editor = mSharedPreferences.edit();
      // A missing lang, api1 or api2 throws before apply, so nothing is stored, geetestInit is
      // not scheduled and JS hears onFail.
      final String lang = jsonObject.getString("lang");
      editor.putString("lang", lang);
      final String api1 = jsonObject.getString("api1");
      editor.putString("settings_address_api1", api1);
      final String api2 = jsonObject.getString("api2");
      editor.putString("settings_address_api2", api2);
      // apply updates the in-memory values at once; geetestInit reads lang later through the same
      // default SharedPreferences.
      editor.apply();
      Runnable runnable = new Runnable() {//在UI线程上初始化
        @Override
        public void run() {
          geetestInit();
        }
      };
      // Defers geetestInit to the UI thread, so it runs after initParams returns.
      reactContext.runOnUiQueueThread(runnable);
    } catch (JSONException e) {
      e.printStackTrace();
      // A JSON error becomes an onFail event carrying the exception text.
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onFail", e.toString());
    }
  }

  @ReactMethod
  public void start() {
    Runnable verifyRunnable = new Runnable() {//在UI线程上开始验证
      @Override
      public void run() {
        // Without a successful initParams there is no captcha to start.
        if (gt3GeetestUtils != null) {
          gt3GeetestUtils.f();
        }
      }
    };
    // When start is called after initParams, this runnable is queued behind geetestInit on the
    // same UI thread.
    reactContext.runOnUiQueueThread(verifyRunnable);
  }

  /**
   * Empty, so events are sent whether or not JS has subscribed.
   */
  @ReactMethod
  public void addListener(String eventName) {

  }

  @ReactMethod
  public void removeListeners(Integer count) {

  }

}
