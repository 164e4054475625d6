/*
 * String helpers that never throw. Null or out-of-range arguments return the input unchanged from
 * replaceSafe and an empty string from the substring methods.
 */
package app.util2;

public class SafeStrings {
    public static String replaceSafe(String value, CharSequence target, CharSequence replacement) {
        if (value == null || target == null || replacement == null) {
            return value;
        }
        try {
            return value.replace(target, replacement);
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Indices follow String.substring, with start inclusive and end exclusive, so ("abcdef", 1, 3)
     * returns "bc" and an equal start and end return "".
     */
    public static String substringBetween(String value, int start, int end) {
        if (value == null || start < 0 || end > value.length() || end < start) {
            return "";
        }
        try {
            return value.substring(start, end);
        } catch (Exception e) {
            return "";
        }
    }

    public static String substringFrom(String value, int start) {
        if (value == null || value.length() < start || start < 0) {
            return "";
        }
        try {
            return value.substring(start);
        } catch (Exception e) {
            return "";
        }
    }
}
