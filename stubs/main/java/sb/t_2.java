// Stand-in for kotlin-stdlib's CollectionsKt___CollectionsKt multifile part under its minified
// name (superclass of sb.j_2); each method hands on to kotlin.collections.CollectionsKt.
package sb;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

/**
 * Iterable and list functions. G is joinTo's $default form: a set mask bit gives that parameter
 * its default value.
 */
@SuppressWarnings("unchecked")
public class t_2 {

    public static boolean A(Iterable $receiver, Object element) {
        return CollectionsKt.contains($receiver, element);
    }

    public static List B(List $receiver, int n) {
        return CollectionsKt.dropLast($receiver, n);
    }

    public static Object D(List $receiver) {
        return CollectionsKt.first($receiver);
    }

    public static Appendable G(Iterable $receiver, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object unused) {
        return CollectionsKt.joinTo($receiver, buffer, (mask & 2) != 0 ? ", " : separator, (mask & 4) != 0 ? "" : prefix,
                (mask & 8) != 0 ? "" : postfix, (mask & 16) != 0 ? -1 : limit, (mask & 32) != 0 ? "..." : truncated,
                (mask & 64) != 0 ? null : transform);
    }

    public static Object J(List $receiver) {
        return CollectionsKt.last($receiver);
    }

    public static Comparable K(Iterable $receiver) {
        return CollectionsKt.maxOrNull((Iterable<Comparable<Object>>) $receiver);
    }

    public static List L(Collection $receiver, Iterable elements) {
        return CollectionsKt.plus($receiver, elements);
    }

    public static List M(Collection $receiver, Object element) {
        return CollectionsKt.plus($receiver, element);
    }

    public static Object N(Iterable $receiver) {
        return CollectionsKt.single($receiver);
    }

    public static List P(List $receiver, IntRange range) {
        return CollectionsKt.slice($receiver, range);
    }

    public static List S(Iterable $receiver) {
        return CollectionsKt.toList($receiver);
    }

    public static List U(Collection $receiver) {
        return CollectionsKt.toMutableList($receiver);
    }

    public static Set V(Iterable $receiver) {
        return CollectionsKt.toSet($receiver);
    }

    public static List W(Iterable $receiver, Iterable other) {
        return CollectionsKt.zip($receiver, other);
    }

    public static Sequence z(Iterable $receiver) {
        return CollectionsKt.asSequence($receiver);
    }
}
