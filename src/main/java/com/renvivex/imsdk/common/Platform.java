/*
 * Maps each platform to the integer used for it in the protocol; value() gives that integer and
 * valueOf(int) turns one back into a constant.
 */
package com.renvivex.imsdk.common;

/**
 * 定义平台与协议中的映射
 *
 */
public enum Platform {
    UNKNOWN(0),      /**< 未知平台 */
    WIN(1),          /**< windows平台 */
    ANDROID(2),      /**< android平台 */
    IOS(3),          /**< ios平台 */
    WEB(4),          /**< web平台 */
    SEEWOOS(5),      /**< seewooos平台 */
    MAC(6),          /**< mac平台 */
    LINUX(7);        /**< linux平台 */

    private int value;

    Platform(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Overloads the enum's name lookup with a lookup by protocol value. Both 0 and any value not
     * listed, such as 9 or -1, give UNKNOWN, so the result is never null.
     */
    public static Platform valueOf(int val) {
        if (val == WIN.value) {
            return Platform.WIN;
        } else if (val == ANDROID.value) {
            return Platform.ANDROID;
        } else if (val == IOS.value) {
            return Platform.IOS;
        } else if (val == WEB.value) {
            return Platform.WEB;
        } else if (val == SEEWOOS.value) {
            return Platform.SEEWOOS;
        } else if (val == MAC.value) {
            return Platform.MAC;
        } else if (val == LINUX.value) {
            return Platform.LINUX;
        } else {
            return Platform.UNKNOWN;
        }
    }

}
