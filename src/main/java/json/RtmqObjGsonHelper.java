/*
 * Delegates to JsonUtils, so @JsonField names appear in the output.
 */
package json;

/**
 * RTMQ 对象转 JSON 字符串（日志用）。
 */
public class RtmqObjGsonHelper {

    public static String objToString(Object obj) {
        return JsonUtils.toJson(obj);
    }
}
