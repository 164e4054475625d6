/*
 * Source-retained string constants labelling identification-check outcomes and multiple-connection
 * states. The check values contain spaces, while the multiple-connection values use underscores.
 */
package com.jallaza.device.bluetooth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BluetoothConnectIdentifityCode {
  // 发现特征码请求
  String REQUEST_CHECK = "REQUEST CHECK";
  // 特征码校验成功
  String CHECK_SUCCESS = "CHECK SUCCESS";
  // 特征码校验失败
  String CHECK_FAILED = "CHECK FAILED";
  // 发现无法多连
  String MULTIPLE_CONNECT_WARN = "MULTIPLE_CONNECT_WARN";
  // 无法多连
  String MULTIPLE_CONNECT = "MULTIPLE_CONNECT";
}
