/*
 * Rewrites HTTP caching headers according to whether the device is online. Offline requests are
 * sent with max-age 0 and a 365-day max-stale, so a cached copy up to a year old can be used.
 * Responses are then restamped. Online they get "public ,max-age=0". Offline they get
 * "only-if-cached" plus the configured max-stale. Connectivity is checked once before the request
 * proceeds and again after.
 */
package cache

import config.ConfigManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import app.io.NetworkUtil
import java.util.concurrent.TimeUnit

object CacheInterceptorProvider {

    /**
     * Returns a new interceptor on every call; the interceptor keeps no state of its own.
     */
    fun createCacheInterceptor(): Interceptor {
        return RewriteCacheControlInterceptor()
    }

    /**
     * 根据网络状态改写缓存设置的拦截器
     */
    class RewriteCacheControlInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            val noCacheBuilder = CacheControl.Builder()
            // max-age 0 combined with max-stale lets a stored response of any age up to 365 days
            // be served.
            noCacheBuilder.maxAge(0, TimeUnit.SECONDS)
            noCacheBuilder.maxStale(365, TimeUnit.DAYS)
            val noCache = noCacheBuilder.build()
            if (!NetworkUtil.isNetworkConnected()) {
                request = request.newBuilder().cacheControl(noCache).build()
            }
            val originalResponse = chain.proceed(request)
            return if (NetworkUtil.isNetworkConnected()) {
                val maxAge = 0

                // 有网络时 设置缓存超时时间0个小时
                val cacheControl = "public ," + "max-age=" + maxAge
                originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl)
                    .build()
            } else {
                // The !! throws NullPointerException if no ConfigManager instance is available.
                val configManager = ConfigManager.getInstance()!!
                // 无网络时 使用配置的过期时间
                val maxStale = configManager.getMaxStale()
                originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .build()
            }
        }
    }
}
