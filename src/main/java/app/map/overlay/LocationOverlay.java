/*
 * Draws the current position as a heading-rotated icon above other layers and, when asked, a trail
 * of small red dots placed relative to that position, and lets the user drag the icon to move it
 * or drag a handle beyond it to turn its heading. On ACTION_DOWN, hitHandle picks the drag mode,
 * which stays in force for the events that follow; onTouch then edits the shared location object
 * in place and refreshes the map through updateLocation. Track points are copied in by setTrack
 * and read on every draw.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.jallaza.R;
import com.jallaza.map.bean.PointCoordinate;

import app.map.view.MapView;
import app.util3.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationOverlay extends BaseOverlay {

    private float touchRadius;
    private float handleDistance;
    private float lineWidth;
    private int iconSize = 0;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint bitmapPaint;
    private Paint arrowPaint;
    private Paint dashPaint;
    private Bitmap directionBitmap;
    private Bitmap failDirectionBitmap;
    private PointCoordinate location;
    private boolean useDefaultIcon = false;
    private List<PointCoordinate> trackPoints = new ArrayList<>();
    private Paint trackPaint;
    private Path trackPath;
    private float trackDotRadius;
    private boolean showTrack;

    // dragging state (0 = none, 1 = moving center, 2 = rotating yaw)
    private int dragMode = 0;
    /**
     * Map-space offset from the location to the finger at ACTION_DOWN, kept so a move drag does
     * not snap the icon's center onto the finger.
     */
    private double dragOffsetX = 0;
    private double dragOffsetY = 0;

    public LocationOverlay(MapView mapView) {
        this(mapView, null);
    }

    public LocationOverlay(MapView mapView, PointCoordinate location) {
        super(mapView);
        this.location = location;
        // Largest possible priority, above the 1 set by BaseOverlay and the 0 used by
        // PictureOverlay.
        this.priority = Integer.MAX_VALUE;
        initPaints();
    }

    /**
     * Rounds to the nearest pixel: 35 dp at density 2.75 is 96.25 + 0.5, truncated to 96.
     */
    private int dpToPx(Float dp) {
        float scale = mapView.getContext().getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }

    private void initPaints() {
        fillPaint = new Paint();
        // Touch and handle sizes are fixed in pixels once, from the density at construction.
        touchRadius = dpToPx(35f);
        lineWidth = dpToPx(1f);
        handleDistance = dpToPx(40f);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#1900FFF7"));

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(true);
        // Dashes and gaps are both 15 dp long, starting with a dash.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(15f), dpToPx(15f)}, 0));
        dashPaint.setColor(Color.parseColor("#00FFF7"));
        dashPaint.setStrokeWidth(lineWidth);

        bitmapPaint = new Paint();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#00FFF7"));
        strokePaint.setStrokeWidth(dpToPx(3f));

        arrowPaint = new Paint();
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(Color.parseColor("#767575"));
        arrowPaint.setStrokeWidth(dpToPx(1f) / 2);

        trackDotRadius = dpToPx(1f);
        trackPaint = new Paint();
        trackPaint.setStrokeWidth(0); // 地图上绘制画笔画出的线宽一直是一个像素宽度
        trackPaint.setColor(Color.RED);
        trackPaint.setStyle(Paint.Style.FILL);

        directionBitmap = BitmapFactory.decodeResource(mapView.getResources(),
                R.drawable.icon_map_location_direction);

        Bitmap normalBitmap = BitmapFactory.decodeResource(mapView.getResources(),
                R.drawable.icon_map_location_direction_fail);

        // The alternate icon is shrunk to 65% of its decoded size; draw centers it by iconSize.
        failDirectionBitmap = BitmapUtils.scale(normalBitmap, 0.65f);

        iconSize = dpToPx(30f);
    }

    @Override
    public void release() {
    }

    @Override
    public void onBoundsChanged(float leftOffset, float topOffset, float width, float height) {
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, float leftOffset, float topOffset, boolean force_show_polyline) {
        // The two saves pair with the two restores at the end, so the rotation applied for the
        // icon does not carry over to later layers.
        canvas.save();
        if (location != null) {
            canvas.save();
            // Track points are offsets in the location's own frame: each is rotated by minus yaw,
            // its y flipped, added to the location, then mapped to screen. With yaw 0 a point (2,
            // 3) lands at (x + 2, y - 3).
            if ((trackPoints != null) && (trackPoints.size() > 0) && (showTrack || force_show_polyline)) {
                double rotate = -location.yaw;
                float left_offset = (float) location.x;
                float top_offset = (float) location.y;
                float[] mapPoint;
                double cosValue = Math.cos(rotate);
                double sinValue = Math.sin(rotate);
                trackPath = new Path();
                for (PointCoordinate trackPoint : trackPoints) {
                    mapPoint = new float[]{(float) (left_offset + cosValue * trackPoint.x - sinValue * trackPoint.y),
                                           (float) (top_offset - (cosValue * trackPoint.y + sinValue * trackPoint.x))};
                    matrix.mapPoints(mapPoint);
                    // Dots are added after the matrix mapping, so their radius stays
                    // trackDotRadius pixels at any zoom.
                    trackPath.addCircle(mapPoint[0], mapPoint[1], trackDotRadius, Path.Direction.CW);
                }
                canvas.drawPath(trackPath, trackPaint);
            } else if (trackPath != null) {
                canvas.save();
                canvas.drawPath(trackPath, trackPaint);
                canvas.restore();
            }
            float[] point = new float[]{(float) location.x, (float) location.y};
            // Yaw is in radians while canvas.rotate takes degrees; turning about the mapped center
            // spins the icon in place.
            float angle = (float) Math.toDegrees(location.yaw);
            matrix.mapPoints(point);
            canvas.rotate(angle, point[0], point[1]);
            if (useDefaultIcon) {
                // Centers the bitmap on the point; the width and height halves use integer
                // division.
                canvas.drawBitmap(directionBitmap, point[0] - directionBitmap.getWidth() / 2,
                        point[1] - directionBitmap.getHeight() / 2, bitmapPaint);
            } else {
                canvas.drawBitmap(failDirectionBitmap, point[0] - iconSize / 2,
                        point[1] - iconSize / 2, bitmapPaint);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    /**
     * Converts the location to screen space (false here, the opposite of the true used in onTouch
     * to go from screen to map) and tests the center first, so where both zones overlap a move
     * wins. The rotate handle lies touchRadius + 1.5 × handleDistance along the heading; at
     * density 1 that is 35 + 60 = 95 px out, with a 30 px hit radius.
     */
    private boolean hitHandle(float screenX, float screenY) {
        if (location == null) {
            dragMode = 0;
            return false;
        }
        float x0 = (float) mapView.convertX((float) location.x, false);
        float y0 = (float) mapView.convertY((float) location.y, false);
        float dx = screenX - x0;
        float dy = screenY - y0;
        if ((float) Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0)) <= touchRadius) {
            dragMode = 1;
            return true;
        }
        double dist = touchRadius + 1.5f * handleDistance;
        float handleX = (float) (x0 + Math.cos(location.yaw) * dist);
        float handleY = (float) (y0 + Math.sin(location.yaw) * dist);
        if ((float) Math.sqrt(Math.pow(screenX - handleX, 2.0) + Math.pow(screenY - handleY, 2.0)) <= 0.75 * handleDistance) {
            dragMode = 2;
            return true;
        }
        // A miss clears any mode left over from the previous gesture.
        dragMode = 0;
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean consumed = true;
        if (location == null) {
            return false;
        }
        int action = event.getAction();
        double mapX = mapView.convertX(event.getX(), true);
        double mapY = mapView.convertY(event.getY(), true);
        // The short-circuit means hitHandle runs only on ACTION_DOWN, so the mode chosen there
        // lasts through the moves and the final ACTION_UP until the next press.
        if (action == MotionEvent.ACTION_DOWN && hitHandle(event.getX(), event.getY())) {
            // Example: location (100, 50) pressed at (103, 52) stores (3, 2); a move to (120, 60)
            // puts the location at (117, 58).
            dragOffsetX = mapX - location.x;
            dragOffsetY = mapY - location.y;
        }
        // Returning false in mode 0 lets the touch reach other handlers.
        if (dragMode == 0) {
            consumed = false;
        } else if (dragMode == 1) {
            location.x = mapX - dragOffsetX;
            location.y = mapY - dragOffsetY;
            updateLocation(location);
        } else if (dragMode == 2) {
            // The heading points from the location toward the finger in map coordinates; atan2
            // gives radians in -π..π.
            location.yaw = Math.atan2(mapY - location.y, mapX - location.x);
            updateLocation(location);
        }

        return consumed;
    }

    /**
     * Does not refresh the map, unlike updateLocation; the new location shows on the next redraw.
     */
    public void setLocation(PointCoordinate location) {
        this.location = location;
    }

    public void updateLocation(PointCoordinate location) {
        this.location = location;
        mapView.refresh();
    }

    public void setUseDefaultIcon(boolean useDefaultIcon) {
        this.useDefaultIcon = useDefaultIcon;
    }

    /**
     * The points are copied into the overlay's own list, replacing earlier ones, so later changes
     * to the caller's list do not affect drawing.
     */
    public void setTrack(List<PointCoordinate> points, boolean show_polyline) {
        this.trackPoints.clear();
        this.trackPoints.addAll(points);
        this.showTrack = show_polyline;
    }
}
