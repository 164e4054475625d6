package json;

import com.google.gson.Gson;

/**
 * SDK 共用的 Gson。
 */
public class JsonUtils {

    static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
