/*
 * Single-command data extended with a room id, sequence id and time.
 */
package com.renvivex.rtmq.im.jni;

public class RoomCmdData extends SingleCmdData {

    public long roomid; // uint64
    public long seqid;  // uint64
    public long time;   // uint64
}
