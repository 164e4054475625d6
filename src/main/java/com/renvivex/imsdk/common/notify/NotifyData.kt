/*
 * Holds the notification payload types as nested JSON beans; the login-anomaly, login and logout
 * payloads keep a raw platform int and map it through Platform.valueOf.
 */
package com.renvivex.imsdk.common.notify

import com.renvivex.imsdk.common.Platform
import com.renvivex.library.mc.common.json.JsonBean

class NotifyData {

    class LogInfo(val severity: Int, val content: String) : JsonBean()

    data class LoginAnomaly(val platform: Int, val reason: String?) : JsonBean() {
        /**
         * Computed on each read rather than stored, so it has no part in data-class equals,
         * hashCode or copy.
         */
        val platformType: Platform
            get() = Platform.valueOf(platform)
    }

    data class PlatformLogin(
        val appid: String?,
        val platform: Int,
        val uid: String?,
        val protocol: String?,
        val extras: Any?
    ) : JsonBean() {
        val platformType: Platform
            get() = Platform.valueOf(platform)
    }

    data class PlatformLogout(val appid: String?, val code: Int, val platform: Int, val reason: String?, val uid: String?) : JsonBean() {
        val platformType: Platform
            get() = Platform.valueOf(platform)
    }


}
