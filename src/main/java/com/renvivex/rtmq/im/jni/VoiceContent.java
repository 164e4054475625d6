/*
 * Voice media content adding a duration that defaults to zero.
 */
package com.renvivex.rtmq.im.jni;

public class VoiceContent extends MediaContent {
    public int duration = 0; // 音频时长
}
