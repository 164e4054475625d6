// Stand-in for kotlin-stdlib's SetsKt__SetsKt multifile part under its minified name (called by
// sb.g0_2); hands on to kotlin.collections.SetsKt.
package sb;

import java.util.Set;

import kotlin.collections.SetsKt;

/** emptySet: the shared empty read-only set. */
public final class i0_2 {

    public static Set b() {
        return SetsKt.emptySet();
    }
}
