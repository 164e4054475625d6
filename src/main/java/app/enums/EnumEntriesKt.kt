package app.enums

/**
 * Returns a new [EnumEntries] backed by the enum entry array.
 */
public fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)
