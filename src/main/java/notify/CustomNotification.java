package notify;

import android.content.Context;
import android.widget.RemoteViews;

import app.push.SystemProperties;

public class CustomNotification extends BasicNotification {

    public int layoutId;
    public int iconViewId;
    public int titleViewId;
    public int textViewId;
    public int iconResId;

    /**
     * iconResId keeps the app's default icon until parseFields overwrites it.
     */
    CustomNotification(Context context) {
        super(context);
        iconResId = SystemProperties.getDefaultIcon(context);
    }

    /**
     * The layout is resolved in this app's package, so layoutId and the view ids must belong to
     * it.
     */
    @Override
    RemoteViews createRemoteViews(String content, String title) {
        RemoteViews remoteViews =
                new RemoteViews(getContext().getPackageName(), layoutId);
        remoteViews.setTextViewText(titleViewId, title);
        remoteViews.setImageViewResource(iconViewId, iconResId);
        remoteViews.setTextViewText(textViewId, content);
        return remoteViews;
    }

    /**
     * Fields 4 to 8 follow the basic ones, so at least nine entries are needed. The order must
     * match serialize exactly.
     */
    @Override
    final void parseFields(String[] fields) {
        super.parseFields(fields);
        layoutId = Integer.parseInt(fields[4]);
        iconViewId = Integer.parseInt(fields[5]);
        titleViewId = Integer.parseInt(fields[6]);
        textViewId = Integer.parseInt(fields[7]);
        iconResId = Integer.parseInt(fields[8]);
    }

    @Override
    final String serialize() {
        return super.serialize()
                + "_____" + this.layoutId
                + "_____" + this.iconViewId
                + "_____" + this.titleViewId
                + "_____" + this.textViewId
                + "_____" + this.iconResId;
    }

    @Override
    public String toString() {
        return "custom_____" + serialize();
    }
}
