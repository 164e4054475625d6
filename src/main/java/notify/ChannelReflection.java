package notify;

import android.app.NotificationManager;

import app.push.ReflectionInvoker;

class ChannelReflection {
    /**
     * This only takes effect before the channel is passed to createNotificationChannel.
     */
    static void setLightsEnabled(Object channel, boolean enableLight) {
        ReflectionInvoker.wrap(channel).invoke("enableLights", enableLight).get();
    }

    static void setVibrationEnabled(Object channel, boolean enableVibration) {
        ReflectionInvoker.wrap(channel).invoke("enableVibration", enableVibration).get();
    }

    /**
     * Returns null when no channel with this id has been created yet.
     */
    static Object getChannel(NotificationManager manager, String channelId) {
        return ReflectionInvoker.wrap(manager)
                .invoke("getNotificationChannel", channelId)
                .get();
    }

    /**
     * Returns null when NotificationChannel is absent, as on releases before Android O. Callers
     * then get no channel.
     */
    static Object newChannel(String channelId, String channelName, int importance) {
        Object channel = null;
        try {
            channel = ReflectionInvoker.wrapClass(Class.forName("android.app.NotificationChannel"))
                    .construct(channelId, channelName, importance)
                    .get();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String channelToString(Object obj) {
        return (String) ReflectionInvoker.wrap(obj).call("toString").get();
    }
}
