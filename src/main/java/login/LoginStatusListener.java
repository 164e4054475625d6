/*
 * Uses the imsdk bean LoginState, not the rtmq_im one that LoginStateListener takes.
 */
package login;

import com.renvivex.imsdk.common.bean.LoginState;

/**
 * 用户登录状态监听（带错误码）。
 */
public interface LoginStatusListener {

    void onLoginStatusChanged(LoginState state);
}
