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
        assertEquals(listOf(listOf("a", "b"), 0..2, 2, null), listOf(d_2.k(items), d_2.m(items), d_2.n(items), d_2.o(items, 5)))
        val dst = ByteArray(4)
        d_2.e(byteArrayOf(1, 2, 3), dst, 9, 9, 9, 2 or 4 or 8, null)  // offset 0, start 0, end = size
        assertArrayEquals(byteArrayOf(1, 2, 3, 0), dst)
        d_2.i(items, "z", 1, 99, 4, null)                             // toIndex = size
        assertArrayEquals(arrayOf("a", "z", "z"), items)
    }

    @Test
    fun collectionMapAndSetForwardersReachKotlin() {
        val list = listOf(3, 1, 2)
        // separator and truncated take their defaults
        assertEquals("<3, 1, ...>", j_2.G(list, StringBuilder(), null, "<", ">", 2, null, null, 2 or 32, null).toString())
        assertEquals(listOf(3, listOf(1, 2), 1, 2), listOf(j_2.K(list), j_2.P(list, 1..2), j_2.e(listOf(1, 2, 3), 2, 9, 9, 6, null), j_2.h("a", "b").size))
        assertEquals(listOf(listOf("a"), 3, 7), listOf(j_2.i("a", null), j_2.n(list, 7), j_2.n(Iterable { list.iterator() }, 7)))
        val mutable = list.toMutableList()
        j_2.o(mutable)
        assertEquals(listOf(3, listOf(2, 1)), listOf(j_2.r(mutable), j_2.v(mutable)))

        val map = z_2.e(Pair("k", 1), Pair("j", 2))
        assertEquals(listOf(1, map, 5, true), listOf(map["k"], z_2.k(z_2.l(map)), z_2.a(3), z_2.d().isEmpty() && g0_2.b().isEmpty()))
    }
}
