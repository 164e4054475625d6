package sb;

import java.util.Set;

public final class g0_2 extends j0_2 {

    /**
     * Takes no arguments and returns what i0_2.b returns.
     */
    public static Set b() {
        return i0_2.b();
    }
}
