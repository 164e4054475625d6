/*
 * Wraps android.util.Base64 so that any failure returns an empty array or an empty string instead
 * of throwing.
 */
package app.util2;

import android.util.Base64;

public class Base64Codec {
    public static byte[] decodeBase64(String value, int flags) {
        try {
            return Base64.decode(value, flags);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static String encodeBase64(byte[] input, int flags) {
        try {
            return Base64.encodeToString(input, flags);
        } catch (Exception e) {
            return "";
        }
    }
}
