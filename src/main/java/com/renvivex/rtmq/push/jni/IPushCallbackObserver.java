/*
 * Alias and tag requests get typed results, while every other async request reports a plain
 * BaseResponse, matched to its call by sequence.
 */
package com.renvivex.rtmq.push.jni;

import com.renvivex.rtmq.base.jni.BaseResponse;

/**
 * rtmq_push 异步接口（*Async）的结果回调，sequence 为调用时返回的值。
 */
public interface IPushCallbackObserver {

    void onPushAliasResponseCallback(AliasResponse aliasResponse, long sequence);

    void onPushPublicResponseCallback(BaseResponse baseResponse, long sequence);

    void onPushTagResponseCallback(TagResponse tagResponse, long sequence);
}
