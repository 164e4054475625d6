/*
 * Turns native push objects into SDK data objects. A message keeps only its id and content, a
 * notification is wrapped whole, and null stays null.
 */
package pushdata;

import com.renvivex.rtmq.push.jni.PushMessage;
import com.renvivex.rtmq.push.jni.PushNotification;

/**
 * JNI 推送数据转为 SDK 数据；null 转为 null。
 */
public class MessageConverter {

    public static MessageData toMessageData(PushMessage message) {
        return message == null ? null : new MessageData(message.id, message.content);
    }

    public static NotificationData toNotificationData(PushNotification notification) {
        return notification == null ? null : new NotificationData(notification);
    }
}
