/*
 * Java call sites reach Kotlin array helpers through this stateless class. Exceptions from the
 * Kotlin calls, such as index errors, pass straight through to the caller.
 */
package sb;

import java.util.List;

/**
 * Static forwarders only. Each method passes its arguments unchanged to the same-named method of
 * kotlin.collections.ArraysKt and returns the result; the $default forms first give each parameter
 * whose bit is set in mask its default value, as Kotlin's own $default methods do.
 */
public final class ArraysKt {

    public static List asList(Object[] $receiver) {
        return kotlin.collections.ArraysKt.asList($receiver);
    }

    /**
     * Argument order must stay exact. destinationOffset, startIndex and endIndex are all int, so a
     * swap still compiles.
     */
    public static byte[] copyInto(byte[] $receiver, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        return kotlin.collections.ArraysKt.copyInto($receiver, destination, destinationOffset, startIndex, endIndex);
    }

    /**
     * Bit 2 defaults destinationOffset to 0, bit 4 defaults startIndex to 0, and bit 8 defaults
     * endIndex to the source length. Bit 1 is never read, so destination is always the caller's.
     * Example: mask 12 copies the whole source to the given offset.
     */
    public static byte[] copyInto$default(byte[] $receiver, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object object) {
        // A default endIndex reads $receiver.length, so a null source throws here before the call
        // reaches Kotlin.
        return copyInto($receiver, destination, (mask & 2) != 0 ? 0 : destinationOffset, (mask & 4) != 0 ? 0 : startIndex,
                (mask & 8) != 0 ? $receiver.length : endIndex);
    }

    /**
     * Uses the same bits as the byte form, but calls Kotlin directly instead of going through a
     * copyInto overload of this class.
     */
    public static Object[] copyInto$default(Object[] $receiver, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object object) {
        return kotlin.collections.ArraysKt.copyInto($receiver, destination, (mask & 2) != 0 ? 0 : destinationOffset,
                (mask & 4) != 0 ? 0 : startIndex, (mask & 8) != 0 ? $receiver.length : endIndex);
    }

    public static byte[] copyOfRange(byte[] $receiver, int fromIndex, int toIndex) {
        return kotlin.collections.ArraysKt.copyOfRange($receiver, fromIndex, toIndex);
    }

    public static void fill(Object[] $receiver, Object obj, int fromIndex, int toIndex) {
        kotlin.collections.ArraysKt.fill($receiver, obj, fromIndex, toIndex);
    }

    /**
     * Bit 2 defaults fromIndex to 0 and bit 4 defaults toIndex to the length, so mask 6 fills
     * every slot with obj.
     */
    public static void fill$default(Object[] $receiver, Object obj, int fromIndex, int toIndex, int mask, Object object) {
        fill($receiver, obj, (mask & 2) != 0 ? 0 : fromIndex, (mask & 4) != 0 ? $receiver.length : toIndex);
    }

    public static List filterNotNull(Object[] $receiver) {
        return kotlin.collections.ArraysKt.filterNotNull($receiver);
    }

    public static kotlin.ranges.IntRange getIndices(Object[] $receiver) {
        return kotlin.collections.ArraysKt.getIndices($receiver);
    }

    public static int getLastIndex(Object[] $receiver) {
        return kotlin.collections.ArraysKt.getLastIndex($receiver);
    }

    /**
     * Returns null for an index outside the array, so a null result can mean that or a stored
     * null.
     */
    public static Object getOrNull(Object[] $receiver, int index) {
        return kotlin.collections.ArraysKt.getOrNull($receiver, index);
    }

    /**
     * Kotlin's single throws when the array is empty or holds more than one char.
     */
    public static char single(char[] $receiver) {
        return kotlin.collections.ArraysKt.single($receiver);
    }

    public static Object singleOrNull(Object[] $receiver) {
        return kotlin.collections.ArraysKt.singleOrNull($receiver);
    }

    public static List toList(Object[] $receiver) {
        return kotlin.collections.ArraysKt.toList($receiver);
    }

    public static List toMutableList(Object[] $receiver) {
        return kotlin.collections.ArraysKt.toMutableList($receiver);
    }
}
