/*
 * Per-conversation state: target type and id, read, ack, last and sync sequence counters, last
 * message and time, sort time, draft, and flags for do-not-disturb, pinning and unread count.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

public class Conversation extends JsonBean {
    public int targetType;
    public String targetId;
    public long readSeq;
    public long ackSeq;
    public long lastSeq;
    public long syncSeq;
    public long lastTime;
    public IMMessage lastMsg;
    public long sortTime;
    public String extra;
    public String custom;   //透传
    public String draft;
    public int notDisturb;  //免打扰
    public int top;  //置顶
    public int unread;  //未读消息数目
}
