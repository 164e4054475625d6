package notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.push.PushLog;
import app.push.ReflectionInvoker;

class ChannelHelper {
    /**
     * Returns true only on Android O and later with a notification manager, once the channel
     * exists. An existing channel is kept unchanged, so a new name or importance is not applied.
     */
    static boolean ensureChannel(Context context, String channelId, String channelName, int importance) {
        Object channel = null;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = ChannelReflection.getChannel(manager, channelId);
            if (channel == null) {
                channel = ChannelReflection.newChannel(channelId, channelName, importance);
                // Lights and vibration must be set before createChannel, because the app cannot
                // change them on a channel after it is registered.
                ChannelReflection.setLightsEnabled(channel, true);
                ChannelReflection.setVibrationEnabled(channel, true);
                createChannel(manager, channel);
                PushLog.info("create NotificationChannel: " + ChannelReflection.channelToString(channel));
            }
        }

        return channel != null;
    }

    /**
     * Below Android O, or when no channel is available, no channel id is set on the builder.
     */
    @TargetApi(26)
    static void applyChannel(Context context, Notification.Builder builder, String channelId,
                             String channelName, int importance) {
        boolean ret = ensureChannel(context, channelId, channelName, importance);
        if (ret) {
            setChannelId(builder, channelId);
        }
    }

    private static void setChannelId(Notification.Builder builder, String channelId) {
        ReflectionInvoker.wrap(builder).invoke("setChannelId", channelId).get();
    }

    private static void createChannel(NotificationManager manager, Object channel) {
        ReflectionInvoker.wrap(manager).invoke("createNotificationChannel", channel).get();
    }
}
