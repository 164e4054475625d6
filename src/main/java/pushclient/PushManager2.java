package pushclient;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import api.PushClient;

import impl.PushClientImpl;

@Deprecated
public abstract class PushManager2 implements PushClient {

    private static final Object lock = new Object();
    private static final Map<String, PushManager2> instances = new HashMap<>();

    /**
     * The application context is preferred, so the instance cached in the static map keeps a
     * long-lived context rather than the caller's. The given context is used only when that is
     * null.
     */
    public static PushManager2 getInstance(Context context) {
        Context appCtx = context.getApplicationContext();
        if (appCtx != null) {
            context = appCtx;
        }
        return getInstanceForPackage(context, context.getPackageName());
    }

    /**
     * Keeps one instance per package name, created on first request under the lock. Later calls
     * return that instance and ignore their context argument.
     */
    public static PushManager2 getInstanceForPackage(Context context, String packageName) {
        synchronized (lock) {
            PushManager2 mgr = instances.get(packageName);
            if (mgr == null) {
                mgr = new PushClientImpl(context, packageName);
                instances.put(packageName, mgr);
            }
            return mgr;
        }
    }
}
