// Stand-in for kotlin-stdlib's MapsKt__MapsJVMKt multifile part under its minified name (called by
// sb.z_2); each method hands on to kotlin.collections.MapsKt.
package sb;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** mapCapacity (a HashMap capacity for an expected size) and mapOf(pair). */
public final class b0_2 {

    public static int a(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    public static Map b(Pair pair) {
        return MapsKt.mapOf(pair);
    }
}
