/*
 * Source-retained int codes 0 to 4 reporting the outcome of acquiring Bluetooth permissions:
 * success, or whether location, the Bluetooth radio or a denied permission blocked it.
 */
package com.jallaza.device.bluetooth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BluetoothPermissionResultCode {
  // 蓝牙权限获取成功
  int PERMISSION_SUCCESSFUL = 0;
  // 蓝牙权限获取失败，必要地理权限缺失
  int PERMISSION_LOCATION_SWITCH = 1;
  // 蓝牙权限获取失败，蓝牙模块未打开
  int PERMISSION_BLUETOOTH_NEED_OPEN = 2;
  // 蓝牙权限获取失败，必要权限缺失
  int PERMISSION_EXIST_NECESSARY_PERMISSIONS_PROHIBTED = 3;
  // 蓝牙权限获取失败，必要权限缺失且不再提醒
  int PERMISSION_EXIST_NECESSARY_PERMISSIONS_PROHIBTED_NOT_REMIND = 4;
}
