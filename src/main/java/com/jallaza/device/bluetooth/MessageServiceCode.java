/*
 * Source-retained int codes for message send or receive: 0 for success, 1 when not supported.
 */
package com.jallaza.device.bluetooth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MessageServiceCode {
  // 发送/接收成功
  int SUCCESS = 0;
  // 未注册接受器
  int NOT_SUPPORT = 1;
}
