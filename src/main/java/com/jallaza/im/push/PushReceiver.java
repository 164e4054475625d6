/*
 * Broadcast receiver that turns push-received broadcasts into high-priority system notifications;
 * tapping one opens MainActivity with the push extra attached. onReceive dispatches on the intent
 * action, and only the notification-received action leads to a notification being shown. The
 * exception, connection and log actions read their extras and stop there. showNotification builds
 * the PendingIntent, makes sure the notification channel exists on Android 8.0 and later, and
 * posts the notification under the message id.
 */
package com.jallaza.im.push;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jallaza.MainActivity;
import com.jallaza.R;

public class PushReceiver extends BroadcastReceiver {
  public static final String TAG = "PushReceiver";

  @SuppressLint("MissingPermission")
  private void showNotification(
      Context context, int messageId, String title, String text, String extra) {
    // 创建一个Intent（这个例子中是Activity），用于点击之后的跳转
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("pushMessage", extra);
    intent.setAction("com.renvivex.library.push.intent.NOTIFICATION_OPENED");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // messageId is the request code, so each distinct id gets its own PendingIntent, and
    // FLAG_UPDATE_CURRENT replaces the extra when an id repeats.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(
            context, messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // The channel id here must match the channel created below, or on Android 8.0 and later the
    // notification is not shown.
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, "nayeetbootMessageId")
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.mipmap.nayeerob_launcher)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0+
      // 需要单独创建一个Notification Channel
      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationChannel notificationChannel =
          new NotificationChannel(
              "nayeetbootMessageId", "nayeetbootMessageChannel", NotificationManager.IMPORTANCE_HIGH);
      // Creating a channel that already exists does not duplicate it, so this runs safely before
      // every notification.
      notificationManager.createNotificationChannel(notificationChannel);
      notificationManager.notify(messageId, builder.build());
    } else {
      NotificationManagerCompat.from(context).notify(messageId, builder.build());
    }
  }

  @SuppressLint("MissingPermission")
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Broadcasts without an action are ignored, which also keeps a null string out of the switch.
    if (TextUtils.isEmpty(action)) {
      return;
    }
    switch (action) {
      case "com.renvivex.library.push.intent.NOTIFICATION_RECEIVED":
        {
          String extra = intent.getStringExtra("extra_extra");
          // The long message id is cast to int and defaults to -1 when absent, so every message
          // without an id shares one notification slot and one PendingIntent.
          showNotification(
              context,
              (int) intent.getLongExtra("extra_message_id", -1),
              intent.getStringExtra("extra_title"),
              intent.getStringExtra("extra_message"),
              extra);
        }
        break;
      case "com.renvivex.library.mc.intent.UNCAUGHT_EXCEPTION":
        {
          Throwable throwable =
              (Throwable) intent.getSerializableExtra("extra_uncaught_exception");
          break;
        }
      case "com.renvivex.library.mc.intent.CONNECTION_CHANGED":
        {
          boolean isConnected = intent.getBooleanExtra("extra_is_connected", false);
          break;
        }
      case "com.renvivex.library.mc.intent.JNI_LOG_RECEIVED":
      case "com.renvivex.library.push.intent.JNI_LOG_RECEIVED":
        {
          String content = intent.getStringExtra("extra_jni_log_content");
          break;
        }
      default:
        break;
    }
  }
}
