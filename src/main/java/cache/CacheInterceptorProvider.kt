package cache

import appconfig.ConfigManager
import cd.d_2
import cd.e0_2
import cd.w_2
import app.io.NetworkUtil
import java.util.concurrent.TimeUnit

object CacheInterceptorProvider {

    fun createCacheInterceptor(): w_2 {
        return RewriteCacheControlInterceptor()
    }

    /**
     * 根据网络状态改写缓存设置的拦截器
     */
    class RewriteCacheControlInterceptor : w_2 {
        override fun intercept(chain: w_2.a_2): e0_2 {
            var request = chain.I()
            val noCacheBuilder = d_2.a_2()
            noCacheBuilder.c(0, TimeUnit.SECONDS)
            noCacheBuilder.d(365, TimeUnit.DAYS)
            val noCache = noCacheBuilder.a()
            // Offline, the request is rebuilt with noCache. Online requests go out unchanged.
            if (!NetworkUtil.isNetworkConnected()) {
                request = request.i().c(noCache).b()
            }
            val originalResponse = chain.b(request)
            // Connectivity is checked again after the call, so this branch can differ from the
            // request branch.
            return if (NetworkUtil.isNetworkConnected()) {
                val maxAge = 0

                // 有网络时 设置缓存超时时间0个小时
                val cacheControl = "public ," + "max-age=" + maxAge
                // Online responses get max-age=0, so any cached copy is stale at once.
                originalResponse.x()
                    .r("Pragma")
                    .j("Cache-Control", cacheControl)
                    .c()
            } else {
                // Throws NullPointerException when getInstance() returns null.
                val configManager = ConfigManager.getInstance()!!
                // 无网络时 使用配置的过期时间
                val maxStale = configManager.getMaxStale()
                originalResponse.x()
                    .r("Pragma")
                    .j("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .c()
            }
        }
    }
}
