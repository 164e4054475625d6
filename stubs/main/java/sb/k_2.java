// Stand-in for kotlin-stdlib's CollectionsKt__CollectionsJVMKt multifile part under its minified
// name (called by sb.j_2); hands on to kotlin.collections.CollectionsKt.
package sb;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** listOf(element): an immutable one-element list. */
public final class k_2 {

    public static List b(Object element) {
        return CollectionsKt.listOf(element);
    }
}
