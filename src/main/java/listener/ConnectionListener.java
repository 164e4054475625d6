package listener;

import common.ConnectionException;

/**
 * 连接状态监听。
 */
public interface ConnectionListener {

    /**
     * @param exception 断开或失败的原因；连接成功时为 null
     */
    void onConnectionChanged(boolean isConnected, ConnectionException exception);
}
