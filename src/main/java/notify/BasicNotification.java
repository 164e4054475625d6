package notify;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import app.push.SystemProperties;

import push.PushCore;

public class BasicNotification extends NotificationBuilder {

    public int smallIcon;

    /**
     * -2 means "not set": finishNotification calls setDefaults only when defaults differs from it.
     */
    public int defaults = -2;
    public int flags = Notification.FLAG_AUTO_CANCEL;

    private Context context;

    public BasicNotification(Context context) {
        this.context = context;
        smallIcon = SystemProperties.getDefaultIcon(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * fields[0] holds the type, so at least four entries are needed. A non-numeric entry throws
     * NumberFormatException.
     */
    void parseFields(String[] fields) {
        defaults = Integer.parseInt(fields[1]);
        flags = Integer.parseInt(fields[2]);
        smallIcon = Integer.parseInt(fields[3]);
    }

    @Override
    Notification finishNotification(Notification.Builder builder) {
        if (defaults != -2) {
            builder.setDefaults(defaults);
        }
        builder.setSmallIcon(smallIcon);

        Notification n = super.finishNotification(builder);
        // FLAG_SHOW_LIGHTS is always added on top of the stored flags, replacing whatever flags
        // the builder produced.
        n.flags = flags | Notification.FLAG_SHOW_LIGHTS;

        return n;
    }

    String serialize() {
        return this.defaults + "_____" + this.flags + "_____" + this.smallIcon;
    }

    // Format: type_____defaults_____flags_____smallIcon, followed by the custom fields for "custom"
    static BasicNotification parse(String str) {
        // Null or empty input yields null. Any type other than "custom" is parsed as basic.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] fields = str.split("_____");
        String type = fields[0];

        BasicNotification builder;
        Context context = PushCore.getAppContext();
        if ("basic".equals(type)) {
            builder = new BasicNotification(context);
        } else if ("custom".equals(type)) {
            builder = new CustomNotification(context);
        } else {
            builder = new BasicNotification(context);
        }
        builder.parseFields(fields);
        return builder;
    }

    @Override
    public String toString() {
        // The "basic" prefix is what parse reads as fields[0].
        return "basic_____" + serialize();
    }
}
