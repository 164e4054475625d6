/*
 * Plain holder for a command's sender appid, id and platform, its target type and id, and the
 * message text.
 */
package com.renvivex.rtmq.im.jni;

public class IMCommandData {

    public String fromAppid;
    public String fromid;
    public int fromPlatform;
    public int toType;
    public String toId;
    public String msg;

    @Override
    public String toString() {
        // String fields are wrapped in quotes and numbers are shown bare, so a null string prints
        // as 'null'.
        return "IMCommandData{" +
                "fromAppid='" + fromAppid + '\'' +
                ", fromid='" + fromid + '\'' +
                ", fromPlatform=" + fromPlatform +
                ", toType=" + toType +
                ", toId='" + toId + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
