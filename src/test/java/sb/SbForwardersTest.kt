/*
 * Robolectric tests that the forwarder classes in package sb reach the Kotlin standard library.
 * This includes the $default methods, where the int before the trailing null is a bit mask whose
 * set bits make the matching parameters take their defaults.
 */
package sb

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SbForwardersTest {

    @Test
    fun arrayForwardersReachArraysKtWithDefaultsFromTheMask() {
        val items = arrayOf<Any?>("a", null, "b")
        assertEquals(listOf(listOf("a", "b"), 0..2, 2, null), listOf(ArraysKt.filterNotNull(items), ArraysKt.getIndices(items), ArraysKt.getLastIndex(items), ArraysKt.getOrNull(items, 5)))
        val dst = ByteArray(4)
        // The receiver takes no bit: destination is bit 0, so 2|4|8 = 14 defaults
        // destinationOffset, startIndex and endIndex, and the three 9s are ignored.
        ArraysKt.`copyInto$default`(byteArrayOf(1, 2, 3), dst, 9, 9, 9, 2 or 4 or 8, null)  // offset 0, start 0, end = size
        assertArrayEquals(byteArrayOf(1, 2, 3, 0), dst)
        ArraysKt.`fill$default`(items, "z", 1, 99, 4, null)                             // toIndex = size
        assertArrayEquals(arrayOf("a", "z", "z"), items)
    }

    @Test
    fun collectionMapAndSetForwardersReachKotlin() {
        val list = listOf(3, 1, 2)
        // separator and truncated take their defaults
        assertEquals("<3, 1, ...>", CollectionsKt.`joinTo$default`(list, StringBuilder(), null, "<", ">", 2, null, null, 2 or 32, null).toString())
        // In binarySearch, mask 6 defaults fromIndex and toIndex, so the 9s are ignored and 2 is
        // found at index 1.
        assertEquals(listOf(3, listOf(1, 2), 1, 2), listOf(CollectionsKt.maxOrNull(list), CollectionsKt.slice(list, 1..2), CollectionsKt.`binarySearch$default`(listOf(1, 2, 3), 2, 9, 9, 6, null), CollectionsKt.listOf("a", "b").size))
        // A Collection gives its size 3, while a bare Iterable lambda has no size, so the default
        // 7 comes back.
        assertEquals(listOf(listOf("a"), 3, 7), listOf(CollectionsKt.listOfNotNull("a", null), CollectionsKt.collectionSizeOrDefault(list, 7), CollectionsKt.collectionSizeOrDefault(Iterable { list.iterator() }, 7)))
        val mutable = list.toMutableList()
        CollectionsKt.sort(mutable)
        // Evaluated left to right: removeLast takes 3 from the sorted [1, 2, 3], so the reversed
        // view then shows [2, 1].
        assertEquals(listOf(3, listOf(2, 1)), listOf(CollectionsKt.removeLast(mutable), CollectionsKt.asReversed(mutable)))

        val map = MapsKt.mapOf(Pair("k", 1), Pair("j", 2))
        // mapCapacity(3) is 3 / 0.75 + 1 = 5.
        assertEquals(listOf(1, map, 5, true), listOf(map["k"], MapsKt.toMap(MapsKt.toMutableMap(map)), MapsKt.mapCapacity(3), MapsKt.emptyMap().isEmpty() && SetsKt.emptySet().isEmpty()))
    }
}
