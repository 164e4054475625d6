/*
 * Stateless Java entry points to Kotlin map builders and copies. Raw Map types come back, so
 * callers cast them to their own key and value types.
 */
package sb;

import java.util.Map;

/**
 * Static forwarders to kotlin.collections.MapsKt, with no logic of their own.
 */
@SuppressWarnings("unchecked")
public final class MapsKt {
    public static int mapCapacity(int expectedSize) {
        // Gives a HashMap capacity large enough to hold expectedSize entries without rehashing.
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }

    public static Map mapOf(kotlin.Pair pair) {
        return kotlin.collections.MapsKt.mapOf(pair);
    }

    public static Map emptyMap() {
        return kotlin.collections.MapsKt.emptyMap();
    }

    /**
     * The varargs arrive as one array and are passed on as that array.
     */
    public static Map mapOf(kotlin.Pair... pairs) {
        // When pairs repeat a key, the last pair's value is kept; toMap(Iterable) keeps the last
        // value in the same way.
        return kotlin.collections.MapsKt.mapOf(pairs);
    }

    public static Map toMap(Iterable $receiver) {
        return kotlin.collections.MapsKt.toMap($receiver);
    }

    public static Map toMap(Map $receiver) {
        return kotlin.collections.MapsKt.toMap($receiver);
    }

    public static Map toMutableMap(Map $receiver) {
        return kotlin.collections.MapsKt.toMutableMap($receiver);
    }
}
