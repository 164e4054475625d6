/*
 * Adds the queried room's details to BaseResponse as plain public fields with no logic, so readers
 * take values straight from the fields.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.rtmq.base.jni.BaseResponse;

/**
 * 房间信息查询结果
 */
public class GetRoomInfoResponse extends BaseResponse {
    public String name;
    public long createTime;
    public String creatorAppid;
    public String creatorUid;
    public int creatorPlatfrom; // sic
    public int maxSize;
    public boolean hasPassword;
    public String remark;
}
