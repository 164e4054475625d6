/*
 * Request to send a command to lists of uids and platforms under one appid, with message bytes and
 * a ttl that stays zero unless set.
 */
package com.renvivex.rtmq.im.jni;

import java.util.ArrayList;

import util.ToStringHelper;

public class SingleCmdReq implements Cloneable {
    public String toAppid;
    public ArrayList<String> toUid;
    public ArrayList<Integer> toPlatform;
    public byte[] msg;
    public int ttl;

    public SingleCmdReq(String toAppid, ArrayList<String> toUid, ArrayList<Integer> toPlatform, byte[] msg) {
        this.toAppid = toAppid;
        this.toUid = toUid;
        this.toPlatform = toPlatform;
        this.msg = msg;
    }
    /**
     * Encodes msg with the platform default charset, and a null msg throws NullPointerException.
     */
    public SingleCmdReq(String toAppid, ArrayList<String> toUid, ArrayList<Integer> toPlatform, String msg) {
        this.toAppid = toAppid;
        this.toUid = toUid;
        this.toPlatform = toPlatform;
        this.msg = msg.getBytes();
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override
    public SingleCmdReq clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the toUid and toPlatform lists and the msg array.
        return (SingleCmdReq) super.clone();
    }
}
