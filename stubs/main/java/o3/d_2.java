// Stand-in for the Geetest GT3 SDK's GT3GeetestUtils (no registry serves the SDK). It runs the
// plain flow through the configured listener; there is no real captcha: the "dialog" is solved
// at once and its result carries the api1 challenge.
package o3;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/** Drives one captcha flow: button, api1 challenge, dialog, then success or failure. */
public class d_2 {
  private Activity activity;
  private b_2 config;
  private String result;

  public d_2(Activity activity) {
    this.activity = activity;
  }

  /** Takes the configuration (with its listener). */
  public void c(b_2 config) {
    this.config = config;
  }

  /** Starts the flow: the button callback asks the app for the api1 challenge. */
  public void f() {
    if (config != null) {
      config.listener.d();
    }
  }

  /** Continues with the api1 result given by r(...): opens the dialog, whose result goes to i(...). */
  public void b() {
    if (config == null) {
      return;
    }
    JSONObject api1 = config.api1Result;
    String challenge = api1 == null ? null : api1.optString("challenge", null);
    if (challenge == null) {
      config.listener.e(new c_2("api1 result has no challenge"));
      return;
    }
    try {
      result = new JSONObject().put("geetest_challenge", challenge).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    config.listener.i(result);
  }

  /** Ends the flow in success. */
  public void e() {
    if (config != null) {
      config.listener.onSuccess(result);
    }
  }

  /** Ends the flow in failure. */
  public void d() {
    if (config != null) {
      config.listener.e(new c_2("validation failed"));
    }
  }

  /** Releases the activity and the configuration; later calls do nothing. */
  public void a() {
    activity = null;
    config = null;
  }
}
