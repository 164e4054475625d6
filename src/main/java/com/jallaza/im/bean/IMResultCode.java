/*
 * Source-retained int codes 0 to 3 that tag the IMMessage events sent to JavaScript.
 */
package com.jallaza.im.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IMResultCode {
  // 接收消息
  int NOTIFY = 0;
  // 收到推送消息
  int PUSH = 1;
  // 消息链接成功
  int LOGIN_SUCCESS = 2;
  // 消息链接异常
  int LOGIN_FAIL = 3;
}
