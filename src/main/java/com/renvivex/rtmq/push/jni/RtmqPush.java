/*
 * Java side of a native push library. Loading the class tries to load rtmq_push and records
 * whether that worked, which isInit then reports. The native methods cover alias, tags, push info,
 * observers, stopping and resuming, pulling messages and notifications, opening a message and the
 * mobile number. Alias and tag operations each come in a blocking form that returns a response and
 * an Async form that takes a requestCode and returns a long.
 */
package com.renvivex.rtmq.push.jni;

import com.renvivex.rtmq.base.jni.BaseResponse;

import java.util.TreeMap;

import app.push.PushLog;

public class RtmqPush {

    /**
     * This flag is static, so every instance shares it, and it stays false if loading failed.
     */
    private static boolean mIsInit;

    static {
        try {
            System.loadLibrary("rtmq_push");
            mIsInit = true;
        } catch (Throwable e) {
            PushLog.errorThrowable(e);
        }
    }

    /**
     * Check this before calling native methods, because without the loaded library those calls
     * throw UnsatisfiedLinkError.
     */
    public boolean isInit() {
        return mIsInit;
    }

    public native BaseResponse setAlias(String alias);

    public native long setAliasAsync(String alias, int requestCode);

    public native AliasResponse getAlias();

    public native long getAliasAsync(int requestCode);

    public native BaseResponse deleteAlias();

    public native long deleteAliasAsync(int requestCode);

    public native BaseResponse setTags(String[] tags);

    public native long setTagsAsync(String[] tags, int requestCode);

    public native BaseResponse addTags(String[] tags);

    public native long addTagsAsync(String[] tags, int requestCode);

    public native BaseResponse deleteTags(String[] tags);

    public native long deleteTagsAsync(String[] tags, int requestCode);

    public native BaseResponse cleanTags();

    public native long cleanTagsAsync(int requestCode);

    public native TagResponse getTags();

    public native long getTagsAsync(int requestCode);

    public native BaseResponse setPushInfo(TreeMap<String, String> pushInfo);

    public native void setPushObserver(IPushObserver pushObserver);

    public native void setPushCallbackObserver(IPushCallbackObserver pushCallbackObserver);

    public native void stopPush();

    public native void resumePush();

    public native boolean isPushStopped();

    public native void pullMessage(long msgId, int type);

    public native void pullNotification(long msgId, int type);

    public native BaseResponse openMessage(long taskId);

    public native BaseResponse setMobileNumber(String mobileNumber);
}
