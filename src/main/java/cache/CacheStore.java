/*
 * Reads the whole private preferences file through PushCore's application context on each call and
 * rebuilds the id-to-string map.
 */
package cache;

import android.content.Context;
import android.util.SparseArray;

import java.util.Map;

import push.PushCore;

/**
 * 保存的通知样式（builder id -> BasicNotification/CustomNotification 的序列化串），存于 SharedPreferences。
 */
public class CacheStore {

    private static final String PREFS = "renvivex_push_builders";

    public static SparseArray<String> loadAll() {
        SparseArray<String> builders = new SparseArray<>();
        Map<String, ?> all = PushCore.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Each key must parse as an int; any other key throws NumberFormatException and ends
            // the load.
            builders.put(Integer.parseInt(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return builders;
    }
}
