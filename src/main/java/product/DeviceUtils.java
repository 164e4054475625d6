/*
 * Decides whether a scanned device belongs to a known product. getProductId() pulls the product id
 * out of the advertising bytes, and getProductNames() loads the id-to-name catalogue once.
 * isSupportedDevice() joins the two with a key lookup.
 */
package product;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import model.ConnectableDevice;

/**
 * The app's catalogue of device products, read from product/devices.properties
 * (product id = product name). A device's product id is the manufacturer-specific data of its
 * scan record after the 2-byte company id, in upper-case hex.
 */
public class DeviceUtils {
  /**
   * Null until the first successful load; both reads and the load go through the synchronized
   * getter.
   */
  private static Map<String, String> productNames;

  /** Product names by product id. */
  public static synchronized Map<String, String> getProductNames() {
    if (productNames == null) {
      Properties catalogue = new Properties();
      try (InputStream in = DeviceUtils.class.getResourceAsStream("/product/devices.properties")) {
        catalogue.load(in);
      } catch (IOException e) {
        // productNames is still null here, so a later call tries the load again.
        throw new IllegalStateException("product catalogue unreadable", e);
      }
      productNames = new HashMap<>();
      for (String id : catalogue.stringPropertyNames()) {
        productNames.put(id, catalogue.getProperty(id));
      }
    }
    return productNames;
  }

  /** The product id in a raw scan record, or null when it has no manufacturer data. */
  public static String getProductId(byte[] scanRecord) {
    if (scanRecord == null) {
      return null;
    }
    // Advertising data is a list of [length][type][length - 1 bytes of data]; type 0xFF is
    // manufacturer data, which starts with the company id.
    for (int i = 0; i + 1 < scanRecord.length && scanRecord[i] > 0; i += (scanRecord[i] & 0xFF) + 1) {
      // The loop stops at a length byte of 0, or of 128 or more, which reads as negative; each
      // step skips length + 1 bytes.
      int length = scanRecord[i] & 0xFF;
      // length must be above 3 so that at least one byte follows the type and company id. Example:
      // 02 01 06 05 FF 01 02 AB CD gives i=0, then i=3 with length 5, and returns ABCD.
      if ((scanRecord[i + 1] & 0xFF) == 0xFF && length > 3 && i + length < scanRecord.length) {
        StringBuilder id = new StringBuilder();
        for (int j = i + 4; j <= i + length; j++) {
          id.append(String.format("%02X", scanRecord[j]));
        }
        return id.toString();
      }
    }
    return null;
  }

  /** Whether the device's product is in the catalogue. */
  public static boolean isSupportedDevice(ConnectableDevice device) {
    // A record with no manufacturer data gives a null id, which the map never holds as a key, so
    // the result is false.
    return getProductNames().containsKey(getProductId(device.getScanRecord()));
  }
}
