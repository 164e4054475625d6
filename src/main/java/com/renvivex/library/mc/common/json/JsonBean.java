/*
 * Gives subclasses a JSON toString through JsonUtils, and falls back to Object.toString if
 * serialization throws anything.
 */
package com.renvivex.library.mc.common.json;

import json.JsonUtils;

public abstract class JsonBean {
    @Override
    public String toString() {
        try {
            return JsonUtils.toJson(this);
        } catch (Throwable throwable) {
            return super.toString();
        }
    }
}
