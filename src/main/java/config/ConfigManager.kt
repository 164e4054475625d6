/*
 * Process-wide holder bound to the application Context; baseUrl starts empty until assigned, and
 * getMaxStale returns a fixed one-week value.
 */
package config

import android.content.Context

/**
 * 网络请求配置：服务端基础地址、无网络时缓存的过期时间，以及应用 Context。
 * MainApplication 启动时用 getInstance(context) 创建；之后 getInstance()/config() 取用，创建前为 null。
 */
class ConfigManager private constructor(val context: Context) {
    /** 服务端基础地址 */
    var baseUrl: String = ""

    /** 无网络时缓存的过期时间（秒） */
    fun getMaxStale(): Int = MAX_STALE

    companion object {
        /**
         * 60 * 60 * 24 * 7 = 604800 seconds, one week.
         */
        private const val MAX_STALE = 60 * 60 * 24 * 7

        @Volatile
        private var instance: ConfigManager? = null

        /** 以应用 Context 创建（或取回）唯一实例 */
        fun getInstance(context: Context): ConfigManager {
            val appContext = context.applicationContext
            // Reuses the stored instance only if it wraps the same application context. Otherwise,
            // or on the first call, it builds a new instance and replaces the stored one.
            return instance?.takeIf { it.context === appContext }
                ?: ConfigManager(appContext).also { instance = it }
        }

        fun getInstance(): ConfigManager? = instance

        fun config(): ConfigManager? = instance
    }
}
