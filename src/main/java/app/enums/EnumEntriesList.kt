/*
 * Read-only list over an enum's constants that uses each constant's ordinal as its index, so
 * lookups need no scan.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // The ordinal must be in range and that slot must hold this very constant; an ordinal of 5
        // in a 3-entry array gives false.
        return ordinal in entries.indices && entries[ordinal] == element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return when {
            ordinal !in entries.indices -> -1
            entries[ordinal] != element -> -1
            else -> ordinal
        }
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

    override fun get(index: Int): T {
        if (index !in entries.indices) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }
}
