/*
 * Reaches NotificationChannel and the NotificationManager channel methods through
 * ReflectionInvoker, so channels are passed around as plain Object and no call names the
 * NotificationChannel type. A channel is built with newNotificationChannel, configured with
 * enableLights or enableVibration, then registered with createNotificationChannel.
 */
package app.push;

import android.app.NotificationManager;

class NotificationChannelReflect {

    static void createNotificationChannel(NotificationManager manager, Object channel) {
        ReflectionInvoker.on(manager).call("createNotificationChannel", channel).get();
    }

    static void enableLights(Object channel, boolean enable) {
        ReflectionInvoker.on(channel).call("enableLights", enable).get();
    }

    static void enableVibration(Object channel, boolean enable) {
        ReflectionInvoker.on(channel).call("enableVibration", enable).get();
    }

    static Object getNotificationChannel(NotificationManager manager, String channelId) {
        return ReflectionInvoker.on(manager).call("getNotificationChannel", channelId).get();
    }

    /**
     * Looks the class up by name and calls its constructor with id, name and importance level,
     * returning null when the class does not exist on the device.
     */
    static Object newNotificationChannel(String id, String res, int level) {
        try {
            Class<?> cls = Class.forName("android.app.NotificationChannel");
            return ReflectionInvoker.onClass(cls).create(id, res, level).get();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    static String channelToString(Object channel) {
        return (String) ReflectionInvoker.on(channel).invoke("toString").get();
    }
}
