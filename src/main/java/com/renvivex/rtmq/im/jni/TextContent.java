/*
 * Text message content holding the text passed to the constructor.
 */
package com.renvivex.rtmq.im.jni;

public class TextContent extends BaseContent { //文本消息
    public String text;

    public TextContent(String text) {
        this.text = text;
    }
}
