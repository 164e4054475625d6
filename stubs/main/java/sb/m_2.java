// Stand-in for kotlin-stdlib's CollectionsKt__IterablesKt multifile part under its minified name
// (called by sb.j_2); hands on to kotlin.collections.CollectionsKt.
package sb;

import kotlin.collections.CollectionsKt;

/** collectionSizeOrDefault: the size of a Collection, otherwise the given default. */
public final class m_2 {

    public static int n(Iterable $receiver, int size) {
        return CollectionsKt.collectionSizeOrDefault($receiver, size);
    }
}
