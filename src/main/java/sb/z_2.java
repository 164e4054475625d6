package sb;

import java.util.Map;

/**
 * Static forwarders to b0_2 and c0_2, with no logic of their own.
 */
public final class z_2 extends e0_2 {
    public static int a(int expectedSize) {
        return b0_2.a(expectedSize);
    }

    public static Map b(kotlin.Pair pair) {
        return b0_2.b(pair);
    }

    public static Map d() {
        return c0_2.d();
    }

    /**
     * The varargs arrive as one array and are passed on as that array.
     */
    public static Map e(kotlin.Pair... pairs) {
        return c0_2.e(pairs);
    }

    public static Map i(Iterable $receiver) {
        return c0_2.i($receiver);
    }

    public static Map k(Map $receiver) {
        return c0_2.k($receiver);
    }

    public static Map l(Map $receiver) {
        return c0_2.l($receiver);
    }
}
