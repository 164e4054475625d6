/*
 * Uses rtmq_im's LoginState, not the imsdk bean that LoginStatusListener takes.
 */
package login;

import com.renvivex.rtmq.im.jni.LoginState;

/**
 * IM 登录状态监听（rtmq_im 的状态）。
 */
public interface LoginStateListener {

    void onLoginStateChanged(LoginState state);
}
