/*
 * Holds a push device token together with the device manufacturer, which defaults to
 * Build.MANUFACTURER. toJson and toTreeMap both emit these two values under the keys device_token
 * and manufacturer.
 */
package app.push;

import android.os.Build;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInfo {
    private String deviceToken;
    private String manufacturer = Build.MANUFACTURER;

    public PushInfo() {
    }

    public PushInfo(String deviceToken, String manufacturer) {
        this.deviceToken = deviceToken;
        this.manufacturer = manufacturer;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * A null token or manufacturer leaves that key out, because JSONObject.put with a null value
     * removes the key. A JSONException is only printed, and whatever was already added is still
     * returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("device_token", deviceToken);
            json.put("manufacturer", manufacturer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * TreeMap sorts keys alphabetically, so device_token always precedes manufacturer, and null
     * values stay as entries.
     */
    public TreeMap<String, String> toTreeMap() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("device_token", deviceToken);
        treeMap.put("manufacturer", manufacturer);
        return treeMap;
    }

    @Override
    public String toString() {
        return "PushInfo{" + "deviceToken='" + deviceToken + '\'' + ", manufacturer='" + manufacturer + '\'' + '}';
    }
}
