/*
 * Mute modes, looked up from an int by declaration order.
 */
package com.renvivex.imsdk.common.bean;

import logging.LogUtils;

public enum MuteStatus {
    NOT_SET,
    NOT_MUTE,
    MUTE_ALL,
    MUTE_WITH_WHITE_LIST,
    MUTE_WITH_BLACK_LIST;

    /**
     * Index 2 gives MUTE_ALL. An out-of-range value is logged and null is returned, and reordering
     * the constants changes the mapping.
     */
    public static MuteStatus valueOf(int ordinal) {
        try {
            return MuteStatus.values()[ordinal];
        } catch (Throwable t) {
            LogUtils.logError(t);
        }
        return null;
    }
}
