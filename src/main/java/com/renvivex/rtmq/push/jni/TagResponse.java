/*
 * Adds only the tag list to BaseResponse's fields.
 */
package com.renvivex.rtmq.push.jni;

import com.renvivex.rtmq.base.jni.BaseResponse;

import java.util.List;

/**
 * getTags 的结果：当前 uid 的全部 tag。
 */
public class TagResponse extends BaseResponse {

    public List<String> tags;
}
