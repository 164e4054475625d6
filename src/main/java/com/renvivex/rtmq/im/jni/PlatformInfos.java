/*
 * Wraps a list of per-platform entries in a BaseResponse. The nested entry class is not a JsonBean
 * and holds only the account id and extras.
 */
package com.renvivex.rtmq.im.jni;

import com.renvivex.rtmq.base.jni.BaseResponse;

import java.util.ArrayList;

/**
 * 用户在各平台的登录信息
 */
public class PlatformInfos extends BaseResponse {
    public ArrayList<InnerPlatformInfo> platformInfos;

    /**
     * One platform entry: the account id and its extras, which may be null.
     */
    public static class InnerPlatformInfo {
        public String accid;
        public Object extras;
    }
}
