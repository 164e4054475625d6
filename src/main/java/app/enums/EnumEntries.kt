package app.enums

/**
 * Read-only list of an enum class's entries in declaration order.
 */
interface EnumEntries<E : Enum<E>> : List<E>
