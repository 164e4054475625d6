/*
 * Immutable login or logout outcome, built only through its two factories, which pick the State
 * from whether the code is 0.
 */
package com.renvivex.imsdk.common.bean;

/**
 * 用户登录状态
 */
public class LoginState {
    private static final int SUCCESS = 0;
    private final int mCode;
    private final State mState;

    private LoginState(int code, State state) {
        this.mCode = code;
        this.mState = state;
    }

    public static LoginState login(int code) {
        // Code 0 gives LOGIN and any other code gives LOGIN_FAIL; for example, login(3) keeps 3 as
        // the error code with LOGIN_FAIL.
        return new LoginState(code, (code == SUCCESS) ? State.LOGIN : State.LOGIN_FAIL);
    }

    public static LoginState logout(int code) {
        // Code 0 is a normal LOGOUT, and any other code is treated as an unexpected drop, OFFLINE.
        return new LoginState(code, (code == SUCCESS) ? State.LOGOUT : State.OFFLINE);
    }

    /**
     * 获取登录状态对应的错误码
     *
     * @return 错误码
     */
    public int getCode() {
        return mCode;
    }

    /**
     * 获取当前用户状态
     *
     * @return {@link State} 返回用户状态枚举
     */
    public State getState() {
        return mState;
    }

    /**
     * 用户登录状态，成功登出、登入，意外掉线，登录失败
     */
    public enum State {
        LOGIN,
        LOGIN_FAIL,
        LOGOUT,
        OFFLINE
    }
}
