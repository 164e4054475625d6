// Stand-in for the Geetest GT3 SDK's listener GT3Listener (no registry serves the SDK): the
// callbacks OneLoginModule overrides.
package o3;

import android.app.Dialog;

/** Callbacks of a captcha flow. */
public interface e_2 {
  /** The captcha button was pressed: fetch the api1 challenge. */
  void d();

  /** The dialog was solved: its result, to be validated at api2. */
  void i(String result);

  void a(String result);

  void b(int num);

  void onSuccess(String result);

  void e(c_2 error);

  void h(String message);

  void c(int code);

  void f(Dialog dialog);

  void g(Dialog dialog);
}
