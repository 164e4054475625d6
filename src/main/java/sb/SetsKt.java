/*
 * Java entry point for an empty set from Kotlin; the class holds no state.
 */
package sb;

import java.util.Set;

public final class SetsKt {

    /**
     * Takes no arguments and returns what kotlin.collections.SetsKt.emptySet returns.
     */
    public static Set emptySet() {
        return kotlin.collections.SetsKt.emptySet();
    }
}
