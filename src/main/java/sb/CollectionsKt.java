/*
 * Stateless Java entry points to Kotlin collection helpers. Raw types go in and out, and
 * exceptions from the Kotlin calls reach the caller unchanged.
 */
package sb;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Static forwarders only, to the same-named methods of kotlin.collections.CollectionsKt; the
 * $default forms first give each parameter whose bit is set in mask its default value, as Kotlin's
 * own $default methods do.
 */
@SuppressWarnings("unchecked")
public final class CollectionsKt {

    public static boolean contains(Iterable $receiver, Object element) {
        return kotlin.collections.CollectionsKt.contains($receiver, element);
    }

    public static List dropLast(List $receiver, int n) {
        // Returns a new list without the last n elements; a negative n throws
        // IllegalArgumentException.
        return kotlin.collections.CollectionsKt.dropLast($receiver, n);
    }

    /**
     * first, last and single throw NoSuchElementException on an empty list; single also throws
     * when there is more than one element.
     */
    public static Object first(List $receiver) {
        return kotlin.collections.CollectionsKt.first($receiver);
    }

    /**
     * Ten arguments are passed by position. Several CharSequence parameters sit side by side, so a
     * reordering compiles but changes the result.
     */
    public static Appendable joinTo$default(Iterable $receiver, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, kotlin.jvm.functions.Function1 transform, int mask, Object object) {
        // Bit 2 gives the separator ", ", bits 4 and 8 give "" for prefix and postfix, bit 16
        // gives limit -1 (no limit), bit 32 gives truncated "...", and bit 64 gives no transform.
        // Bit 1 is never read, so buffer is always the caller's. Example: mask 126 appends 1, 2
        // for the list [1, 2].
        return kotlin.collections.CollectionsKt.joinTo($receiver, buffer, (mask & 2) != 0 ? ", " : separator, (mask & 4) != 0 ? "" : prefix,
                (mask & 8) != 0 ? "" : postfix, (mask & 16) != 0 ? -1 : limit, (mask & 32) != 0 ? "..." : truncated,
                (mask & 64) != 0 ? null : transform);
    }

    public static Object last(List $receiver) {
        return kotlin.collections.CollectionsKt.last($receiver);
    }

    public static Comparable maxOrNull(Iterable $receiver) {
        // The unchecked cast lets a raw Iterable reach the generic signature. Elements that cannot
        // be compared with each other throw ClassCastException during the scan, and an empty input
        // gives null.
        return kotlin.collections.CollectionsKt.maxOrNull((Iterable<Comparable<Object>>) $receiver);
    }

    /**
     * Both plus overloads return a new list and leave the receiver unchanged. A List argument
     * binds to this Iterable form and is concatenated; casting it to Object adds it as one
     * element.
     */
    public static List plus(Collection $receiver, Iterable elements) {
        return kotlin.collections.CollectionsKt.plus($receiver, elements);
    }

    public static List plus(Collection $receiver, Object element) {
        return kotlin.collections.CollectionsKt.plus($receiver, element);
    }

    public static Object single(Iterable $receiver) {
        return kotlin.collections.CollectionsKt.single($receiver);
    }

    public static List slice(List $receiver, kotlin.ranges.IntRange range) {
        return kotlin.collections.CollectionsKt.slice($receiver, range);
    }

    public static List toList(Iterable $receiver) {
        return kotlin.collections.CollectionsKt.toList($receiver);
    }

    public static List toMutableList(Collection $receiver) {
        return kotlin.collections.CollectionsKt.toMutableList($receiver);
    }

    public static Set toSet(Iterable $receiver) {
        return kotlin.collections.CollectionsKt.toSet($receiver);
    }

    public static List zip(Iterable $receiver, Iterable other) {
        return kotlin.collections.CollectionsKt.zip($receiver, other);
    }

    /**
     * A single non-array argument binds to this form; an Object[] argument binds to the varargs
     * listOf below, and its entries become the elements.
     */
    public static List listOf(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    /**
     * start and end are adjacent ints.
     */
    public static int binarySearch$default(List $receiver, Comparable element, int start, int end, int mask, Object object) {
        // Bit 2 defaults start to 0 and bit 4 defaults end to the list size. That range must be
        // sorted in ascending order. A missing element gives -(insertion point) - 1, for example
        // -3 when it belongs at index 2.
        return kotlin.collections.CollectionsKt.binarySearch($receiver, element, (mask & 2) != 0 ? 0 : start, (mask & 4) != 0 ? $receiver.size() : end);
    }

    public static List emptyList() {
        return kotlin.collections.CollectionsKt.emptyList();
    }

    public static int getLastIndex(List $receiver) {
        return kotlin.collections.CollectionsKt.getLastIndex($receiver);
    }

    /**
     * listOf, listOfNotNull and mutableListOf take the same varargs signature, so callers select
     * between them only by name.
     */
    public static List listOf(Object... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    public static List listOfNotNull(Object... elements) {
        return kotlin.collections.CollectionsKt.listOfNotNull(elements);
    }

    public static List mutableListOf(Object... elements) {
        return kotlin.collections.CollectionsKt.mutableListOf(elements);
    }

    public static void throwIndexOverflow() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }

    public static int collectionSizeOrDefault(Iterable $receiver, int size) {
        // Gives the receiver's size when it is a Collection and the size argument otherwise, for
        // use as an initial capacity.
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault($receiver, size);
    }

    public static void sort(List $receiver) {
        // Sorts in place by natural order, so the elements must be mutually Comparable.
        kotlin.collections.CollectionsKt.sort($receiver);
    }

    /**
     * The two addAll differ only in taking an Iterable or an array.
     */
    public static boolean addAll(Collection $receiver, Iterable elements) {
        return kotlin.collections.CollectionsKt.addAll($receiver, elements);
    }

    public static boolean addAll(Collection $receiver, Object[] elements) {
        return kotlin.collections.CollectionsKt.addAll($receiver, elements);
    }

    /**
     * Removes and returns the last element; an empty list throws NoSuchElementException.
     */
    public static Object removeLast(List $receiver) {
        return kotlin.collections.CollectionsKt.removeLast($receiver);
    }

    /**
     * Returns a reversed view, not a copy: changes to either list show in the other.
     */
    public static List asReversed(List $receiver) {
        return kotlin.collections.CollectionsKt.asReversed($receiver);
    }

    /**
     * The sequence is lazy and reads the receiver each time it is iterated.
     */
    public static kotlin.sequences.Sequence asSequence(Iterable $receiver) {
        return kotlin.collections.CollectionsKt.asSequence($receiver);
    }
}
