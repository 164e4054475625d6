package sb;

import java.util.List;

/**
 * Static forwarders only. Each method passes its arguments unchanged to the same-named method of
 * g_2 or h_2 and returns the result.
 */
public final class d_2 extends h_2 {

    public static List b(Object[] $receiver) {
        return g_2.b($receiver);
    }

    /**
     * Argument order must stay exact. destinationOffset, startIndex and endIndex are all int, so a
     * swap still compiles.
     */
    public static byte[] c(byte[] $receiver, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        return g_2.c($receiver, destination, destinationOffset, startIndex, endIndex);
    }

    /**
     * i and object are passed through as given, without being checked here.
     */
    public static byte[] e(byte[] $receiver, byte[] destination, int destinationOffset, int startIndex, int endIndex, int i, Object object) {
        return g_2.e($receiver, destination, destinationOffset, startIndex, endIndex, i, object);
    }

    public static Object[] f(Object[] $receiver, Object[] destination, int destinationOffset, int startIndex, int endIndex, int i, Object object) {
        return g_2.f($receiver, destination, destinationOffset, startIndex, endIndex, i, object);
    }

    public static byte[] g(byte[] $receiver, int fromIndex, int toIndex) {
        return g_2.g($receiver, fromIndex, toIndex);
    }

    public static void h(Object[] $receiver, Object obj, int fromIndex, int toIndex) {
        g_2.h($receiver, obj, fromIndex, toIndex);
    }

    public static void i(Object[] $receiver, Object obj, int fromIndex, int toIndex, int i, Object object) {
        g_2.i($receiver, obj, fromIndex, toIndex, i, object);
    }

    /**
     * From here on, calls go to h_2 instead of g_2.
     */
    public static List k(Object[] $receiver) {
        return h_2.k($receiver);
    }

    public static kotlin.ranges.IntRange m(Object[] $receiver) {
        return h_2.m($receiver);
    }

    public static int n(Object[] $receiver) {
        return h_2.n($receiver);
    }

    public static Object o(Object[] $receiver, int index) {
        return h_2.o($receiver, index);
    }

    public static char q(char[] $receiver) {
        return h_2.q($receiver);
    }

    public static Object r(Object[] $receiver) {
        return h_2.r($receiver);
    }

    public static List s(Object[] $receiver) {
        return h_2.s($receiver);
    }

    public static List t(Object[] $receiver) {
        return h_2.t($receiver);
    }
}
