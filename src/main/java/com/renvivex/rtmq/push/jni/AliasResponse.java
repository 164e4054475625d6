package com.renvivex.rtmq.push.jni;

import com.renvivex.rtmq.base.jni.BaseResponse;

/**
 * getAlias / alias 回调的结果。
 */
public class AliasResponse extends BaseResponse {
}
