// Stand-in for Huawei AGConnect's AGConnectServicesConfig (minified s7.a_2; no registry serves
// AGConnect): c(context) is fromContext, getString(path) reads a value of the app's
// assets/agconnect-services.json by its "a/b" path, or null.
package s7;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/** The app's AGConnect configuration. */
public class a_2 {

  private final Context context;

  private a_2(Context context) {
    this.context = context;
  }

  public static a_2 c(Context context) {
    return new a_2(context);
  }

  public String getString(String path) {
    try (InputStream in = context.getAssets().open("agconnect-services.json")) {
      JSONObject node = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
      String[] keys = path.split("/");
      for (int i = 0; i < keys.length - 1; i++) {
        node = node.getJSONObject(keys[i]);
      }
      return node.optString(keys[keys.length - 1], null);
    } catch (Exception e) {
      return null;
    }
  }
}
