/*
 * Plain public fields with no logic. Style picks one of the four layouts listed above, and the
 * remaining int and String fields describe the notification for whoever builds it.
 */
package com.renvivex.rtmq.push.jni;

import com.renvivex.library.mc.common.json.JsonBean;

/**
 * 服务端推送的通知（JNI 回调数据）。style: 0 默认, 1 大文本, 2 收件箱, 3 大图。
 */
public class PushNotification extends JsonBean {

    public long messageId;
    public int notificationId;
    public int builderId;
    public String title;
    public String content;
    public String extra;
    public int style;
    public String bigText;
    public String inboxJson;
    public String bigPicture;
    public String largeIconUrl;
    public String category;
    public int priority;
    public int defaults;
}
