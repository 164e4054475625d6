/*
 * Immutable holder: the constructor stores the three strings unchecked and the getters only return
 * them, so any of them may be null or empty as passed.
 */
package com.jallaza.device.bluetooth;

/**
 * The connected device: its product (model) name, MAC address and Bluetooth name.
 */
public class CurrentConnectDevice {
    private final String deviceModel;
    private final String mac;
    private final String deviceName;

    public CurrentConnectDevice(String deviceModel, String mac, String deviceName) {
      this.deviceModel = deviceModel;
      this.mac = mac;
      this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
