/*
 * Holds a connection result's message and extra value for Gson serialization.
 */
package com.jallaza.device;

public class BluetoothResult {
    private Object extra;

    private String message;

    public BluetoothResult(String message, Object extra) {
        this.message = message;
        this.extra = extra;
    }
}
