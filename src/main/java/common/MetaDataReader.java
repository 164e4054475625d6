/*
 * Looks up one value in the app's own manifest meta-data Bundle through PackageManager and returns
 * it with its manifest type.
 */
package common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中 application 的 meta-data。
 */
public class MetaDataReader {

    /**
     * @return key 对应的值；没有该 key 或读取失败时为 null
     */
    public static Object read(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data. A numeric value comes
            // back as an Integer, not a String.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
