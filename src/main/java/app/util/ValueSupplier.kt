package app.util

/**
 * Combines Getter with the function type () -> V, so implementers supply both get() and invoke().
 */
interface ValueSupplier<V> : Getter<V>, () -> V {
    override fun get(): V
}
