/*
 * Answers false instead of throwing when no LocationManager is available.
 */
package location;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

/**
 * Location switch helpers.
 */
public class LocationUtils {
    /** Whether the device's location switch is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The compat call also works on API levels below 28, where LocationManager lacks
        // isLocationEnabled.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }
}
