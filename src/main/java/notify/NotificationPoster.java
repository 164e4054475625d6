package notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

import app.push.PushLog;

import push.PushCore;

import cache.CacheStore;

import pushdata.NotificationData;

import region.RegionChecker;

public class NotificationPoster {

    public interface OpenListener {
        void onOpened(long messageId);
    }

    private boolean enabled = true;
    private OpenListener openListener;

    private final SparseArray<NotificationBuilder> builders;

    private final BroadcastReceiver openReceiver = new BroadcastReceiver() {
        // -1 marks a missing extra, so only positive ids reach the listener. The listener stays
        // null until register is called.
        @Override
        public void onReceive(Context context, Intent intent) {
            long messageId = intent.getLongExtra("extra_message_id", -1);
            if (messageId > 0 && openListener != null) {
                openListener.onOpened(messageId);
            }
            PushLog.info("notification opened, message id: " + messageId);
        }
    };

    public NotificationPoster() {
        String name = TextUtils.isEmpty(RegionChecker.getRegionName()) ? "Notification" : RegionChecker.getRegionName();
        PushLog.info("Notification Channel Name : " + name);
        // The channel is created up front so that it exists before the first notification is
        // posted.
        ChannelHelper.ensureChannel(
                PushCore.getAppContext(),
                "ExamplePush",
                name,
                NotificationManager.IMPORTANCE_DEFAULT);

        builders = new SparseArray<>();

        SparseArray<String> cachedBuilders = CacheStore.loadAll();
        // Each cached builder keeps its own id, whatever ids are missing in between.
        for (int i = 0, size = cachedBuilders.size(); i < size; ++i) {
            String builderSettings = cachedBuilders.valueAt(i);
            if (!TextUtils.isEmpty(builderSettings)) {
                builders.put(cachedBuilders.keyAt(i), BasicNotification.parse(builderSettings));
                PushLog.info("preload cached notification builder: " + builderSettings + ", builder id: " + cachedBuilders.keyAt(i));
            }
        }
        // Id 0 always has a builder, because send falls back to it for unknown ids.
        if (builders.get(0) == null) {
            builders.put(0, new BasicNotification(PushCore.getAppContext()));
        }
    }

    private void attachOpenIntent(Notification notification, NotificationData notificationData) {
        Intent openIntent = new Intent("com.renvivex.library.push.intent.NOTIFICATION_OPENED");
        openIntent.setPackage(PushCore.getPackageName());
        // The package name as category matches the filter added in register, so only this app's
        // receiver picks up the intent.
        openIntent.addCategory(PushCore.getPackageName());
        openIntent.putExtra("extra_extra", notificationData.getExtra());
        openIntent.putExtra("extra_message_id", notificationData.getMessageId());
        openIntent.putExtra("extra_notification_id", notificationData.getNotificationId());
        openIntent.putExtra("extra_manufacturer", notificationData.getManufacturer());

        // The notification id serves as the request code, giving each notification its own
        // PendingIntent. With ONE_SHOT, that intent can fire only once.
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        notification.contentIntent = PendingIntent.getBroadcast(
                PushCore.getAppContext(),
                notificationData.getNotificationId(),
                openIntent,
                flags);
    }

    public void register(Context context, OpenListener listener) {
        this.openListener = listener;

        IntentFilter filter = new IntentFilter();
        filter.addCategory(context.getPackageName());
        filter.addAction("com.renvivex.library.push.intent.NOTIFICATION_OPENED");
        context.registerReceiver(openReceiver, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(openReceiver);
    }

    public void send(NotificationData notificationData) {
        // Messages are dropped silently while the core is uninitialised or posting is disabled.
        if (!PushCore.isInitialized() || !enabled) {
            return;
        }
        int builderId = notificationData.getBuilderId();
        NotificationBuilder builder = builders.get(builderId);
        if (builder == null) {
            builder = builders.get(0);
        }
        Notification notification = builder.build(notificationData);
        // build() returns null for a message without content
        if (notification == null) {
            return;
        }

        attachOpenIntent(notification, notificationData);

        NotificationManager manager =
                (NotificationManager) PushCore.getAppContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            int notificationId = notificationData.getNotificationId();
            // Posting with an id already shown replaces that notification.
            manager.notify(notificationId, notification);
            PushLog.debug("send notification with id: " + notificationId);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
