/*
 * Wraps a token and a channel name in a PushInfo for PushCore; the one-argument form uses the
 * device manufacturer as that name.
 */
package token;

import android.os.Build;

import app.push.PushInfo;
import push.PushCore;

/**
 * 把厂商推送 token 作为 push info 交给推送服务端。
 */
public class TokenReporter {

    public static void report(String token) {
        report(token, Build.MANUFACTURER);
    }

    /**
     * type 为通道名（如 "fcm"），作为 push info 的 manufacturer 上报。
     */
    public static void report(String token, String type) {
        PushCore.setPushInfo(new PushInfo(token, type));
    }
}
