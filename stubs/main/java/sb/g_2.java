// Stand-in for kotlin-stdlib's ArraysKt___ArraysJvmKt multifile part under its minified name
// (called by sb.d_2); each method hands on to kotlin.collections.ArraysKt.
package sb;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * Array functions, JVM part. Methods ending in (mask, object) are Kotlin's $default forms: a set
 * mask bit gives that parameter its default value.
 */
public final class g_2 {

    public static List b(Object[] $receiver) {
        return ArraysKt.asList($receiver);
    }

    public static byte[] c(byte[] $receiver, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArraysKt.copyInto($receiver, destination, destinationOffset, startIndex, endIndex);
    }

    public static byte[] e(byte[] $receiver, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object unused) {
        return c($receiver, destination, (mask & 2) != 0 ? 0 : destinationOffset, (mask & 4) != 0 ? 0 : startIndex,
                (mask & 8) != 0 ? $receiver.length : endIndex);
    }

    public static Object[] f(Object[] $receiver, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object unused) {
        return ArraysKt.copyInto($receiver, destination, (mask & 2) != 0 ? 0 : destinationOffset,
                (mask & 4) != 0 ? 0 : startIndex, (mask & 8) != 0 ? $receiver.length : endIndex);
    }

    public static byte[] g(byte[] $receiver, int fromIndex, int toIndex) {
        return ArraysKt.copyOfRange($receiver, fromIndex, toIndex);
    }

    public static void h(Object[] $receiver, Object element, int fromIndex, int toIndex) {
        ArraysKt.fill($receiver, element, fromIndex, toIndex);
    }

    public static void i(Object[] $receiver, Object element, int fromIndex, int toIndex, int mask, Object unused) {
        h($receiver, element, (mask & 2) != 0 ? 0 : fromIndex, (mask & 4) != 0 ? $receiver.length : toIndex);
    }
}
