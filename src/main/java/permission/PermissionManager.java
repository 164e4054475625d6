/*
 * Checks, requests and reports runtime permissions for one activity. A caller builds it with
 * with(), sets the permission array and listener through setPermissions(), tests isNeedRequest(),
 * then calls request(). When the listener fires, getResultCode() reads the grant state again to
 * choose between granted, denied and denied forever. openSettings() leads to the system page when
 * nothing can be asked any more.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Runtime-permission helper bound to one activity and one permission list. request() asks through
 * the activity (a PermissionAwareActivity such as ReactActivity) with request code 0; the answer
 * reaches the listener, which reads getResultCode().
 */
public class PermissionManager {
    /** A permission was denied; asking again is possible. */
    public static final int RESULT_DENIED = 1001;
    /** A permission was denied with "don't ask again". */
    public static final int RESULT_DENIED_FOREVER = 1002;
    /** All permissions are granted. */
    public static final int RESULT_GRANTED = 0;

    private final Activity activity;
    /**
     * Starts empty, so checks made before setPermissions() find nothing missing: isNeedRequest()
     * returns false and getResultCode() returns RESULT_GRANTED.
     */
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager setPermissions(String[] permissions, PermissionListener listener) {
        this.permissions = permissions;
        this.listener = listener;
        return this;
    }

    /** Whether any of the permissions is not granted yet. */
    public boolean isNeedRequest() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cast throws ClassCastException when the activity is not a PermissionAwareActivity; the
     * request code is always 0, and the listener called is the one given to setPermissions().
     */
    public void request() {
        ((PermissionAwareActivity) activity).requestPermissions(permissions, 0, listener);
    }

    /** RESULT_GRANTED, RESULT_DENIED or RESULT_DENIED_FOREVER, from the current grants. */
    public int getResultCode() {
        int result = RESULT_GRANTED;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A missing permission with no rationale returns at once, so it outranks plain
                // denials: with A denied (rationale true) and B denied (rationale false), the loop
                // sets RESULT_DENIED at A and returns RESULT_DENIED_FOREVER at B.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return RESULT_DENIED_FOREVER;
                }
                result = RESULT_DENIED;
            }
        }
        return result;
    }

    /** Opens this app's settings page; the result comes back with requestCode. */
    public void openSettings(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
