/*
 * Wraps a PushNotification and exposes its fields through getters. Each getter reads the wrapped
 * object at call time, not a copy taken at construction.
 */
package pushdata;

import android.os.Build;

import com.renvivex.rtmq.push.jni.PushNotification;

/**
 * 推送通知数据（PushCore 广播、NotificationPoster 展示共用），只读视图，取自 JNI 的 PushNotification。
 */
public class NotificationData {

    private final PushNotification n;

    /**
     * Package-private; MessageConverter creates it only for a non-null notification.
     */
    NotificationData(PushNotification n) {
        this.n = n;
    }

    public long getMessageId() { return n.messageId; }

    public int getNotificationId() { return n.notificationId; }

    public int getBuilderId() { return n.builderId; }

    public String getTitle() { return n.title; }

    public String getContent() { return n.content; }

    public String getExtra() { return n.extra; }

    public int getStyle() { return n.style; }

    public String getBigText() { return n.bigText; }

    public String getInboxJson() { return n.inboxJson; }

    public String getBigPicture() { return n.bigPicture; }

    public String getLargeIconUrl() { return n.largeIconUrl; }

    public String getCategory() { return n.category; }

    public int getPriority() { return n.priority; }

    public int getDefaults() { return n.defaults; }

    /**
     * 经由 RTMQ 通道送达的通知，厂商即本机厂商。
     */
    public String getManufacturer() { return Build.MANUFACTURER; }

    /**
     * Delegates to the wrapped notification, so the text depends on PushNotification's own
     * toString.
     */
    @Override
    public String toString() {
        return n.toString();
    }
}
