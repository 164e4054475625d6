/*
 * Static facade: logged in means MessageCenter is connected, and logout disconnects it.
 */
package login;

import listener.ConnectionListener;
import messagecenter.MessageCenter;

/**
 * IM 登录状态：消息中心连接的登录视图。
 */
public class ImLogin {

    public static boolean isLoggedIn() {
        return MessageCenter.isConnected();
    }

    /**
     * 监听登录（连接）状态；同一个监听器只登记一次。
     */
    public static void addListener(ConnectionListener listener) {
        // Removing first means a repeated add leaves one registration instead of two.
        MessageCenter.removeConnectionListener(listener);
        MessageCenter.addConnectionListener(listener);
    }

    public static void logout() {
        MessageCenter.disconnect();
    }
}
