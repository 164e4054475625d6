/*
 * Adds a suppressed exception to a cause by calling Throwable.addSuppressed directly on KitKat or
 * later, and falls back to SuppressionHelper's reflective call on older platforms.
 */
package app.compat

import android.os.Build
import app.exception.SuppressionHelper

open class KitkatSuppressor : SuppressionHelper() {

    // 无法获取 SDK 版本时视为满足
    private fun isAtLeastSdk(version: Int): Boolean {
        val sdkInt = ApiVersion.sdkInt
        // An SDK level that cannot be read counts as new enough, so the direct call is tried.
        return sdkInt == null || sdkInt >= version
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // 通过反射读取 Build.VERSION.SDK_INT，读取失败或非正数时为 null
    private object ApiVersion {
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
