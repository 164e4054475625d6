package imlistener;

/**
 * 用户登录状态的监听登记。
 */
public class LoginStatusListener {
}
