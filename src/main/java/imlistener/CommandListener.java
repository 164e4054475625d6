/*
 * Receives IM commands through the listener.CommandListener interface and fans each single-chat
 * command out to every CmdCallback registered under an observer key.
 */
package imlistener;

import com.renvivex.rtmq.im.jni.RoomCmdData;
import com.renvivex.rtmq.im.jni.SingleCmdData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cmd.CmdCallback;

/**
 * 单聊指令的分发：收到的单聊指令交给每个登记的回调（每个 observer 一个）。
 */
public class CommandListener implements listener.CommandListener {

    /**
     * Concurrent map, so observers can be added or removed during dispatch. Re-adding an observer
     * replaces its callback, and a null key or callback throws NullPointerException.
     */
    private final Map<Object, CmdCallback<SingleCmdData>> callbacks = new ConcurrentHashMap<>();

    public void addObserver(Object observer, CmdCallback<SingleCmdData> callback) {
        callbacks.put(observer, callback);
    }

    public void removeObserver(Object observer) {
        callbacks.remove(observer);
    }

    /**
     * 房间指令不分发。
     */
    @Override
    public void onRoomCommand(RoomCmdData data) {
    }

    @Override
    public void onSingleCommand(SingleCmdData data) {
        // Iteration order is unspecified, and a callback added during the loop may or may not get
        // this data.
        for (CmdCallback<SingleCmdData> callback : callbacks.values()) {
            callback.call(data);
        }
    }
}
