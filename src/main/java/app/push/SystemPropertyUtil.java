/*
 * Calls the static get(key, def) through ReflectionInvoker on the Class itself and casts the
 * wrapped result to String; a missing class or any RuntimeException, a failed cast included,
 * yields def.
 */
package app.push;

/**
 * Reads Android system properties (android.os.SystemProperties, a hidden API) through reflection.
 */
public class SystemPropertyUtil {

    /**
     * Returns def when the property is unset or cannot be read.
     */
    public static String get(String key, String def) {
        try {
            return (String) ReflectionInvoker.onClass(Class.forName("android.os.SystemProperties"))
                    .call("get", key, def).get();
        } catch (ClassNotFoundException | RuntimeException e) {
            return def;
        }
    }
}
