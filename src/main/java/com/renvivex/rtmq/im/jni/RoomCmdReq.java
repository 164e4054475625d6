/*
 * Room command request with the target roomid, a ttl that stays zero unless set, and message
 * bytes.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

public class RoomCmdReq extends JsonBean implements Cloneable {
    public long roomid; // uint64
    public int ttl;
    public byte[] msg;

    public RoomCmdReq(long roomid, byte[] msg) {
        this.roomid = roomid;
        this.msg = msg;
    }

    @Override
    public RoomCmdReq clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same msg array.
        return (RoomCmdReq) super.clone();
    }
}
