package com.renvivex.rtmq.im.jni;

/**
 * Deprecated. Reordering the constants changes the ordinal() of existing entries.
 */
@Deprecated
public enum LoginState {

    LOGIN,       // 登陆
    LOGIN_FAIL,  // 登录失败
    LOGOUT,      // 退出登录
    LOGIN_ANOMALY // 登陆异常

}
