/*
 * Gives any object a readable description as its JSON text from JsonUtils.
 */
package util;

import json.JsonUtils;

/**
 * 对象的可读描述（JSON）。
 */
public class ToStringHelper {

    public static String describe(Object obj) {
        return JsonUtils.toJson(obj);
    }
}
