// Stand-in for kotlin-stdlib's CollectionsKt__ReversedViewsKt multifile part under its minified
// name (called by sb.j_2); hands on to kotlin.collections.CollectionsKt.
package sb;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** asReversed: a reversed read-only view of the list. */
public final class r_2 {

    public static List v(List $receiver) {
        return CollectionsKt.asReversed($receiver);
    }
}
