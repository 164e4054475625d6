/*
 * Mirrors IIMObserver's async command callback: request, response, status and error code.
 */
package listener;

import com.renvivex.rtmq.im.jni.SingleCmdReq;
import com.renvivex.rtmq.im.jni.SingleCmdRsp;

/**
 * 异步发送单聊指令的结果监听。
 */
public interface AsyncCommandListener {

    void onAsyncCommandResult(SingleCmdReq req, SingleCmdRsp rsp, int status, long errCode);
}
