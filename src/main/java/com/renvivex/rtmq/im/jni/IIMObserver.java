/*
 * A single implementation, registered through RtmqIM.setIMObserver, receives every IM event of the
 * process: conversation updates, messages, notifies, room and single commands, login and logout
 * results, and native log lines. All calls come on native threads.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.rtmq.base.jni.RtmqContext;

import java.util.ArrayList;

/**
 * IM callbacks of rtmq_im, called from the native threads.
 */
public interface IIMObserver {

    void onConvUpdateCallback(ArrayList<Conversation> convList);

    void onIMLogCallback(String file, int lineNum, String func, int logLevel, String content);

    void onIMMessageCallback(IMMessage msg, RtmqContext context);

    void onIMNotifyCallback(IMNotify notify, RtmqContext context);

    void onIMRoomCommandCallback(RoomCmdData data, RtmqContext context);

    void onIMSingleCommandCallback(SingleCmdData data, RtmqContext context);

    /** 0 is success. */
    void onLoginStatusCallback(int status);

    void onLogoutStatusCallback(int status);

    /**
     * Pairs the original request with its response, so the caller can match a result without its
     * own bookkeeping.
     */
    void onSendIMSingleCommandAsyncCallback(SingleCmdReq req, SingleCmdRsp rsp, int status, long errCode);
}
