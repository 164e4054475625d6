/*
 * DeviceConnection.close calls it with false once per link.
 */
package listener;

/**
 * 蓝牙连接状态监听（只有是否已连接）。
 */
public interface ConnectStateListener {

    void onStateChanged(boolean isConnected);
}
