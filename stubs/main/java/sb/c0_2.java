// Stand-in for kotlin-stdlib's MapsKt__MapsKt multifile part under its minified name (called by
// sb.z_2); each method hands on to kotlin.collections.MapsKt.
package sb;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** emptyMap, mapOf(pairs), toMap from pairs or a map, and toMutableMap. */
@SuppressWarnings("unchecked")
public final class c0_2 {

    public static Map d() {
        return MapsKt.emptyMap();
    }

    public static Map e(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static Map i(Iterable $receiver) {
        return MapsKt.toMap($receiver);
    }

    public static Map k(Map $receiver) {
        return MapsKt.toMap($receiver);
    }

    public static Map l(Map $receiver) {
        return MapsKt.toMutableMap($receiver);
    }
}
