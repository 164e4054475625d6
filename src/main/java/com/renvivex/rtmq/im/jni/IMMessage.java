/*
 * Chat message record with ids and global sequence, sender and target details, send time, type,
 * receipt flag, content, notification and an unread count.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

public class IMMessage extends JsonBean {

    private static final int NOT_NEED_RECEIPT = 0;
    private static final int NEED_RECEIPT = 1;

    public long msgId;
    public long seqId;             //消息的全局SEQID，来自MsgRspInfo
    public String fromId;          //来自谁
    public int fromPlatform;           //来自哪个平台
    public String fromName;

    public int targetType;              //IMEssage中相关ID的类型
    public String targetId;         //此消息发向哪个uid
    public String targetAppid;

    public int targetPlatform;         //此消息发向哪个平台，具体参考EPlatform

    public int time;           //消息发送时间
    public int unreadCountMTime;
    public int msgType;                 //消息类型，具体参考EMesageType[MessageType.h]，App可以在消息中对每个type进一步编码
    /**
     * Holds NEED_RECEIPT (1) or NOT_NEED_RECEIPT (0) when set through setNeedReceipt.
     */
    public int needReceipt;

    // 该字段是预留给后台使用，用户不需关注
    public int tseq;
    // 该字段是预留给后台使用，用户不需关注
    public int msgExpire;
    public String localId; // local id

    //needReceipt 是否需要收据
    //不需要收据，只存本地库；需要收据，回复给平台，需要存本地库，区别于isRead。
    public BaseContent content;

    public IMMsgNotification notification;

    public int unreadCount;

    /**
     * Maps true to 1 and false to 0, so this setter never stores any other value.
     */
    public void setNeedReceipt(boolean needReceipt) {
        this.needReceipt = needReceipt ? NEED_RECEIPT : NOT_NEED_RECEIPT;
    }
}
