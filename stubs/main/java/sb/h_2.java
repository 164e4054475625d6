// Stand-in for kotlin-stdlib's ArraysKt___ArraysKt multifile part under its minified name
// (superclass of sb.d_2); each method hands on to kotlin.collections.ArraysKt.
package sb;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.ranges.IntRange;

/**
 * Array functions: filterNotNull, indices, lastIndex, getOrNull, single, singleOrNull, toList and
 * toMutableList.
 */
public class h_2 {

    public static List k(Object[] $receiver) {
        return ArraysKt.filterNotNull($receiver);
    }

    public static IntRange m(Object[] $receiver) {
        return ArraysKt.getIndices($receiver);
    }

    public static int n(Object[] $receiver) {
        return ArraysKt.getLastIndex($receiver);
    }

    public static Object o(Object[] $receiver, int index) {
        return ArraysKt.getOrNull($receiver, index);
    }

    public static char q(char[] $receiver) {
        return ArraysKt.single($receiver);
    }

    public static Object r(Object[] $receiver) {
        return ArraysKt.singleOrNull($receiver);
    }

    public static List s(Object[] $receiver) {
        return ArraysKt.toList($receiver);
    }

    public static List t(Object[] $receiver) {
        return ArraysKt.toMutableList($receiver);
    }
}
