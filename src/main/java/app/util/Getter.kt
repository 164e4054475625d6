/*
 * One-method interface letting a caller pass a way to obtain a V.
 */
package app.util

/**
 * Supplies a value of type [V].
 */
interface Getter<V> {
    fun get(): V
}
