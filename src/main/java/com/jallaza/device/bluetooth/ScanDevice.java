/*
 * Mutable pairing of a ConnectableDevice with its produceId and an id that is set later, read and
 * changed only through plain getters and setters.
 */
package com.jallaza.device.bluetooth;

import model.ConnectableDevice;

public class ScanDevice {
    private ConnectableDevice device;
    private String produceId;
    private String id;

    /**
     * The id field stays null until setId is called.
     */
    public ScanDevice(String produceId, ConnectableDevice device) {
      this.produceId = produceId;
      this.device = device;
    }

    public ConnectableDevice getDevice() {
        return device;
    }

    public String getId() {
        return id;
    }

    public String getProduceId() {
        return produceId;
    }

    /**
     * Replaces the wrapped device and keeps produceId and id unchanged.
     */
    public void setDevice(ConnectableDevice device) {
        this.device = device;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProduceId(String produceId) {
        this.produceId = produceId;
    }
}
