// Stand-in for kotlin-stdlib's CollectionsKt__MutableCollectionsJVMKt multifile part under its
// minified name (called by sb.j_2); hands on to kotlin.collections.CollectionsKt.
package sb;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** sort: sorts a mutable list in place by natural order. */
@SuppressWarnings("unchecked")
public final class p_2 {

    public static void o(List $receiver) {
        CollectionsKt.sort($receiver);
    }
}
