/*
 * Text and binary frames come through two onMessage overloads picked by argument type; closing,
 * closed and failure each have their own method.
 */
package constraint;

import frame.WebSocketFrame;

/**
 * WebSocket 连接回调：socket.WebSocketManager 把一个连接的事件交给它
 */
public interface WebSocketCallback {
    void onOpen();

    /** 收到文本帧 */
    void onMessage(String text);

    /** 收到二进制帧 */
    void onMessage(WebSocketFrame frame);

    /** 对端发来关闭帧 */
    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onFailure(Throwable throwable);
}
