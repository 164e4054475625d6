/*
 * Member entry holding a uid, appid, platform, creator flag, extension text and a seq.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.library.mc.common.json.JsonBean;

public class Member extends JsonBean {
    public String uid;   //用户id
    public String appid;
    public int platform; //用户所在的平台
    public boolean isCreator; //用户是否是创建者
    public String ext;   //用户扩展字段
    public long seq;     //用户发出的群消息最大的seqid
}
