/*
 * Unlike IMMessage, data is typed Object, so the payload may be any value; both fields are final.
 */
package com.jallaza.ota.bean;

/**
 * Envelope of an "otaMessage" event for JS: an OtaResultCode and its payload.
 */
public class OtaMessage {
    private final int code;
    private final Object data;

    public OtaMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
