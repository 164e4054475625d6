// Stand-in for kotlin-stdlib's CollectionsKt__MutableCollectionsKt multifile part under its
// minified name (called by sb.j_2); each method hands on to kotlin.collections.CollectionsKt.
package sb;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** addAll from an Iterable or an array, and removeLast. */
@SuppressWarnings("unchecked")
public final class q_2 {

    public static boolean p(Collection $receiver, Iterable elements) {
        return CollectionsKt.addAll($receiver, elements);
    }

    public static boolean q(Collection $receiver, Object[] elements) {
        return CollectionsKt.addAll($receiver, elements);
    }

    public static Object r(List $receiver) {
        return CollectionsKt.removeLast($receiver);
    }
}
