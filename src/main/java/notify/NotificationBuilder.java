package notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.BitmapDownloader;
import app.push.PushLog;

import push.PushCore;

import pushdata.NotificationData;

import region.RegionChecker;

public class NotificationBuilder {

    // Style: 0 default, 1 big text, 2 inbox, 3 big picture
    private void applyStyle(Notification.Builder builder, NotificationData notificationData) {
        // A style outside 0..3 leaves the builder unstyled. Each style is applied only when its
        // own data is non-empty.
        int style = notificationData.getStyle();
        if (style < 0 || style > 3) {
            return;
        }
        String bigText = notificationData.getBigText();
        if (style == 1 && !TextUtils.isEmpty(bigText)) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(bigText);
            builder.setStyle(bigTextStyle);
        }
        String messageList = notificationData.getInboxJson();
        if (style == 2 && !TextUtils.isEmpty(messageList)) {
            // The TreeMap orders lines by key string, not by JSON order. For example, key "10"
            // sorts before "2".
            Map<String, String> messageArray = new TreeMap<>();
            Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
            try {
                JSONObject jsonObject = new JSONObject(messageList);
                Iterator<?> i = jsonObject.keys();
                while (i.hasNext()) {
                    String key = (String)i.next();
                    String value = jsonObject.optString(key);
                    messageArray.put(key, value);
                }
                for (String item: messageArray.values()) {
                    inboxStyle.addLine(item);
                }
                // The count is the number of JSON keys. Every value is one line, so it equals the
                // number of lines added.
                inboxStyle.setSummaryText(" + " + jsonObject.length() + " new messages");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            builder.setStyle(inboxStyle);
        }
        String bigPicture = notificationData.getBigPicture();
        if (style == 3 && !TextUtils.isEmpty(bigPicture)) {
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
            // http and https values are downloaded on the calling thread. Anything else is read as
            // a local file path.
            if (bigPicture.startsWith("https://") || bigPicture.startsWith("http://")) {
                bigPictureStyle.bigPicture(BitmapDownloader.downloadBitmap(bigPicture));
            } else {
                bigPictureStyle.bigPicture(BitmapFactory.decodeFile(bigPicture));
            }
            builder.setStyle(bigPictureStyle);
        }
    }

    @SuppressLint("WrongConstant")
    public Notification build(NotificationData notificationData) {
        PushLog.info("buildNotification: " + notificationData.toString());
        String content = notificationData.getContent();
        // A message without content yields null, so callers must check the result.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String title = notificationData.getTitle();

        Notification.Builder notificationBuilder =
                new Notification.Builder(PushCore.getAppContext());
        notificationBuilder
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content);
        notificationBuilder.setShowWhen(true);
        // Only subclasses return views here. When they do, the views replace the standard layout.
        RemoteViews remoteViews = createRemoteViews(content, title);
        if (remoteViews != null) {
            notificationBuilder.setContent(remoteViews);
        }
        applyStyle(notificationBuilder, notificationData);
        String largeIcon = notificationData.getLargeIconUrl();
        if (!TextUtils.isEmpty(largeIcon) &&
                (largeIcon.startsWith("https://") || largeIcon.startsWith("http://"))) {
            notificationBuilder.setLargeIcon(BitmapDownloader.downloadBitmap(largeIcon));
        }
        String category = notificationData.getCategory();
        if (!TextUtils.isEmpty(category)) {
            notificationBuilder.setCategory(category);
        }
        int priority = notificationData.getPriority();
        // An out-of-range priority falls back to default rather than being clamped.
        if (priority < Notification.PRIORITY_MIN || priority > Notification.PRIORITY_MAX) {
            priority = Notification.PRIORITY_DEFAULT;
        }
        notificationBuilder.setPriority(priority);
        int defaults = notificationData.getDefaults();
        // Only 1..7 (combinations of sound, vibrate and lights) is kept. Zero or negative values
        // become DEFAULT_ALL. BasicNotification may still override this in finishNotification.
        if (defaults <= 0 || defaults > 0x0007) {
            defaults = Notification.DEFAULT_ALL;
        }
        notificationBuilder.setDefaults(defaults);
        return finishNotification(notificationBuilder);
    }

    /**
     * Subclasses override this to adjust the builder first and then call it. The channel is
     * attached here, so every notification goes through it.
     */
    Notification finishNotification(Notification.Builder builder) {

        // The region name is the channel's display name, with "Notification" used when it is
        // empty.
        String name = TextUtils.isEmpty(RegionChecker.getRegionName()) ? "Notification" : RegionChecker.getRegionName();
        ChannelHelper.applyChannel(
                PushCore.getAppContext(),
                builder,
                "ExamplePush",
                name,
                NotificationManager.IMPORTANCE_DEFAULT);

        return builder.build();
    }

    RemoteViews createRemoteViews(String content, String title) {
        return null;
    }
}
