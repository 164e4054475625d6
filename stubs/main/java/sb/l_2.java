// Stand-in for kotlin-stdlib's CollectionsKt__CollectionsKt multifile part under its minified name
// (called by sb.j_2); each method hands on to kotlin.collections.CollectionsKt.
package sb;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * List builders and helpers. e is binarySearch's $default form: a set mask bit gives that
 * parameter its default value.
 */
@SuppressWarnings("unchecked")
public final class l_2 {

    public static int e(List $receiver, Comparable element, int fromIndex, int toIndex, int mask, Object unused) {
        return CollectionsKt.binarySearch($receiver, element, (mask & 2) != 0 ? 0 : fromIndex,
                (mask & 4) != 0 ? $receiver.size() : toIndex);
    }

    public static List f() {
        return CollectionsKt.emptyList();
    }

    public static int g(List $receiver) {
        return CollectionsKt.getLastIndex($receiver);
    }

    public static List h(Object... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static List i(Object... elements) {
        return CollectionsKt.listOfNotNull(elements);
    }

    public static List j(Object... elements) {
        return CollectionsKt.mutableListOf(elements);
    }

    public static void m() {
        CollectionsKt.throwIndexOverflow();
    }
}
