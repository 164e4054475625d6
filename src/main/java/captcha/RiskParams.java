/*
 * The address is read from preferences on every forFetch or forValidate call, so a changed setting
 * applies to the next request; a missing key leaves url null, which RiskApi turns into a null
 * response.
 */
package captcha;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Target of one risk request: the api1 or api2 address that OneLoginModule.initParams stored in
 * the default SharedPreferences. Only {@link RiskType#SLIDE} exists, so the type does not change
 * the address.
 */
public final class RiskParams {
  /**
   * Package-private, read by RiskApi.
   */
  final String url;

  private RiskParams(String url) {
    this.url = url;
  }

  /** Parameters of the challenge request (api1). */
  public static RiskParams forFetch(Context context, RiskType type) {
    return of(context, "settings_address_api1");
  }

  /** Parameters of the second check (api2). */
  public static RiskParams forValidate(Context context, RiskType type) {
    return of(context, "settings_address_api2");
  }

  private static RiskParams of(Context context, String key) {
    return new RiskParams(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null));
  }
}
