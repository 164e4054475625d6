/*
 * Image media content adding a format, width and height that default to zero, and a thumbnail.
 */
package com.renvivex.rtmq.im.jni;

public class ImageContent extends MediaContent {
    public String format;     // 图片格式
    public int width = 0;           // 图片宽度
    public int height = 0;          // 图片高度
    public String thumbnail;  // 缩略图
}
