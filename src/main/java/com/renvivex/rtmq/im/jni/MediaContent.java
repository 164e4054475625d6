/*
 * Abstract media content base with an id, verification info, a size that defaults to zero, and a
 * hash.
 */
package com.renvivex.rtmq.im.jni;

public abstract class MediaContent extends BaseContent {
    public String media_id;
    public String media_verify; // 验证信息
    public int fsize = 0;       // 文件大小
    public String hash;         // 文件hash
}
