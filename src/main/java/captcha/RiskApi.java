/*
 * One shared OkHttpClient serves both calls, so they reuse its connection pool; call builds a GET
 * when no body is given and a POST otherwise, and folds every failure into a null result.
 */
package captcha;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Blocking client of the risk backend; call it off the main thread (AsyncTask.doInBackground). */
public final class RiskApi {
  private static final OkHttpClient CLIENT = new OkHttpClient();
  private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

  private RiskApi() {
  }

  /** GETs api1; returns its body ({data: {challenge, gt}}), or null when the request fails. */
  public static String fetch(RiskParams params) {
    return call(params, null);
  }

  /** POSTs the dialog result (JSON) to api2; returns its body ({code, data: {code}}), or null when the request fails. */
  public static String validate(RiskParams params, String dialogResult) {
    return call(params, RequestBody.create(dialogResult, JSON));
  }

  private static String call(RiskParams params, RequestBody body) {
    try {
      Request.Builder request = new Request.Builder().url(params.url);
      if (body != null) {
        request.post(body);
      }
      // try-with-resources closes the response, and with it the body, after string() has read it
      // fully.
      try (Response response = CLIENT.newCall(request.build()).execute()) {
        // A non-2xx status also gives null, so callers cannot tell it apart from a network error.
        return response.isSuccessful() ? response.body().string() : null;
      }
    } catch (Exception e) {
      // A missing or malformed address, or a network error.
      return null;
    }
  }
}
