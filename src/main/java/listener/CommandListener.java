/*
 * imlistener.CommandListener implements this, forwarding single-chat commands and ignoring room
 * commands.
 */
package listener;

import com.renvivex.rtmq.im.jni.RoomCmdData;
import com.renvivex.rtmq.im.jni.SingleCmdData;

/**
 * IM 指令监听：房间指令与单聊指令。
 */
public interface CommandListener {

    void onRoomCommand(RoomCmdData data);

    void onSingleCommand(SingleCmdData data);
}
