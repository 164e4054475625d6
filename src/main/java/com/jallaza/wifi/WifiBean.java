/*
 * Holds one scan entry's network name, hardware address and signal level.
 */
package com.jallaza.wifi;

public class WifiBean {
    public String SSID;
    public String BSSID;
    public int level;
}
