/*
 * Float helpers for the angle, distance and midpoint between two points.
 */
package app.util3;

import android.graphics.PointF;

public final class Geometry {

    public static float angleBetween(float x1, float y1, float x2, float y2) {
        // atan2 of the first point minus the second gives the direction from the second point to
        // the first, in degrees from -180 to 180. For example, (0,1) against (0,0) gives 90.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    public static PointF midpoint(float x1, float y1, float x2, float y2) {
        return new PointF((x1 + x2) / 2, (y1 + y2) / 2);
    }
}
