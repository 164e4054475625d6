package sb;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Static forwarders only. Targets differ per method (t_2, k_2, l_2, m_2, p_2, q_2, r_2), and a
 * wrong target still compiles when the signatures match.
 */
public final class j_2 extends t_2 {

    public static boolean A(Iterable $receiver, Object element) {
        return t_2.A($receiver, element);
    }

    public static List B(List $receiver, int n) {
        return t_2.B($receiver, n);
    }

    public static Object D(List $receiver) {
        return t_2.D($receiver);
    }

    /**
     * Ten arguments are passed by position. Several CharSequence parameters sit side by side, so a
     * reordering compiles but changes the result.
     */
    public static Appendable G(Iterable $receiver, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, kotlin.jvm.functions.Function1 transform, int i, Object object) {
        return t_2.G($receiver, buffer, separator, prefix, postfix, limit, truncated, transform, i, object);
    }

    public static Object J(List $receiver) {
        return t_2.J($receiver);
    }

    public static Comparable K(Iterable $receiver) {
        return t_2.K($receiver);
    }

    public static List L(Collection $receiver, Iterable elements) {
        return t_2.L($receiver, elements);
    }

    public static List M(Collection $receiver, Object element) {
        return t_2.M($receiver, element);
    }

    public static Object N(Iterable $receiver) {
        return t_2.N($receiver);
    }

    public static List P(List $receiver, kotlin.ranges.IntRange range) {
        return t_2.P($receiver, range);
    }

    public static List S(Iterable $receiver) {
        return t_2.S($receiver);
    }

    public static List U(Collection $receiver) {
        return t_2.U($receiver);
    }

    public static Set V(Iterable $receiver) {
        return t_2.V($receiver);
    }

    public static List W(Iterable $receiver, Iterable other) {
        return t_2.W($receiver, other);
    }

    public static List b(Object element) {
        return k_2.b(element);
    }

    /**
     * start and end are adjacent ints, and i and object are forwarded unchanged.
     */
    public static int e(List $receiver, Comparable element, int start, int end, int i, Object object) {
        return l_2.e($receiver, element, start, end, i, object);
    }

    public static List f() {
        return l_2.f();
    }

    public static int g(List $receiver) {
        return l_2.g($receiver);
    }

    /**
     * h, i and j take the same varargs signature, so callers select between them only by name.
     */
    public static List h(Object... elements) {
        return l_2.h(elements);
    }

    public static List i(Object... elements) {
        return l_2.i(elements);
    }

    public static List j(Object... elements) {
        return l_2.j(elements);
    }

    public static void m() {
        l_2.m();
    }

    public static int n(Iterable $receiver, int size) {
        return m_2.n($receiver, size);
    }

    public static void o(List $receiver) {
        p_2.o($receiver);
    }

    /**
     * p and q differ only in taking an Iterable or an array. Both forward to q_2.
     */
    public static boolean p(Collection $receiver, Iterable elements) {
        return q_2.p($receiver, elements);
    }

    public static boolean q(Collection $receiver, Object[] elements) {
        return q_2.q($receiver, elements);
    }

    public static Object r(List $receiver) {
        return q_2.r($receiver);
    }

    public static List v(List $receiver) {
        return r_2.v($receiver);
    }

    public static kotlin.sequences.Sequence z(Iterable $receiver) {
        return t_2.z($receiver);
    }
}
