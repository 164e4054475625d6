package app.enums

/**
 * Read-only list of an enum class's entries in declaration order.
 */
interface EnumEntries<E : Enum<E>> : List<E>

/**
 * Returns a new [EnumEntries] backed by the enum entry array.
 */
public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
