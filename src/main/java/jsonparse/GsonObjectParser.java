/*
 * Uses a plain Gson, so @JsonField names are not applied when parsing.
 */
package jsonparse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 字符串转对象。
 */
public class GsonObjectParser {

    private static final Gson GSON = new Gson();

    /**
     * @return 解析结果；JSON 无效时为 null
     */
    public static <T> T gsonToObject(String json, Class<T> clazz) {
        try {
            // Null or empty json also returns null. Malformed text throws JsonSyntaxException, a
            // JsonParseException that is caught below.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
