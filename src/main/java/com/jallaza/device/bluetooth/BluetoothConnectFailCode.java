/*
 * Source-retained int codes 0 to 2 giving the reason a connection attempt failed.
 */
package com.jallaza.device.bluetooth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BluetoothConnectFailCode {
  // 配对失败
  int PAIR_FAIL = 0;
  // 连接超时
  int CONNECT_TIMEOUT = 1;
  /**
   * Catch-all for failures that are neither pairing nor timeout.
   */
  int OTHER_FAIL = 2;
}
