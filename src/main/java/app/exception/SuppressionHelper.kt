/*
 * Base helper that attaches suppressed exceptions through Throwable methods looked up once by
 * reflection, and supplies Random.Default as the platform random source.
 */
package app.exception

import java.lang.reflect.Method
import kotlin.random.Random

open class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no one-argument addSuppressed was found, the safe call makes this do nothing.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun defaultPlatformRandom(): Random = Random.Default

    private object SuppressedMethods {
        val addSuppressedMethod: Method?

        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods
                .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
            getSuppressedMethod = throwableMethods
                .firstOrNull { it.name == "getSuppressed" }
        }
    }
}
