package imlistener;

/**
 * IM 登录状态的监听登记。
 */
public class LoginStateListener {
}
