/*
 * Serializable record of one device's RSSI, product id, name, address and id, filled once by the
 * constructor and read through getters or the public fields.
 */
package com.jallaza.device.bluetooth;

import android.annotation.SuppressLint;

import java.io.Serializable;

public class BleDevice implements Serializable {
    private int mRssi;
    public String productId;
    public String name;
    public String address;
    public String id;

    public BleDevice(int mRssi, String productId, String name, String address, String id) {
      this.mRssi = mRssi;
      this.productId = productId;
      this.name = name;
      this.address = address;
      this.id = id;
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        return name;
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * No separate MAC is stored; the address field serves as the MAC.
     */
    public String getMac() {
        return address;
    }
}
