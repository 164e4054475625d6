/*
 * Shares one Gson, built once at class load; toJson applies its field naming to every object.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * SDK 共用的 Gson；带 {@link JsonField} 的字段以其给出的名字作为 JSON 键。
 */
public class JsonUtils {

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(field -> field.isAnnotationPresent(JsonField.class)
                    ? field.getAnnotation(JsonField.class).value() : field.getName())
            .create();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
