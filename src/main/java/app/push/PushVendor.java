/*
 * Push services the detector can choose from; OTHER means no vendor matched.
 */
package app.push;

public enum PushVendor {
    HUAWEI,
    XIOAMI,
    OPPO,
    OTHER,
    VIVO,
    GOOGLE_PLAY
}
