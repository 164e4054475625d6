/*
 * Carries no reason, unlike ConnectionListener with its ConnectionException.
 */
package listener;

/**
 * 连接状态（只有是否已连接）监听。
 */
public interface ConnectionStateListener {

    void onStateChanged(boolean isConnected);
}
