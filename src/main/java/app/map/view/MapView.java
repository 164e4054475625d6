/*
 * Keeps the map's transform state and draws two overlays with it: setters store values and call
 * refresh, and onDraw folds scale, offset, zoom and pan into one matrix for every visible layer.
 * convertX and convertY apply the same transform to single values in either direction.
 * onTouchEvent offers each event to the layers, then turns the rest into pan and pinch zoom,
 * keeping the last focus, finger distance and pointer count between events.
 */
package app.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.jallaza.map.bean.PointCoordinate;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.map.overlay.BaseOverlay;
import app.map.overlay.LocationOverlay;
import app.map.overlay.PictureOverlay;
import app.util3.BitmapPictures;
import app.util3.Geometry;

/**
 * 地图控件：按优先级绘制图层（底图、机器人位姿和扫描点）。
 * Map to screen: the fitted scale and offset (setScale/setOffset), then the user's zoom about the
 * view centre and pan. Zoom is relative to the fitted map and kept within minZoom..maxZoom
 * (1..4 until the props set them).
 * Touches go to the layers first, top one first; otherwise one finger pans and two zoom.
 */
public class MapView extends View {

    private final PictureOverlay pictureOverlay = new PictureOverlay(this);
    private final LocationOverlay locationOverlay = new LocationOverlay(this);
    private final List<BaseOverlay> overlays = Arrays.asList(pictureOverlay, locationOverlay);
    private final Matrix matrix = new Matrix();
    private float scale = 1;
    private float offsetX;
    private float offsetY;
    private float zoom = 1;
    private float minZoom = 1;
    private float maxZoom = 4;
    private float panX;
    private float panY;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private int lastCount;

    public MapView(Context context) {
        super(context);
        // Ascending priority: onDraw paints the lowest first so higher layers end up on top, and
        // onTouchEvent walks the list backwards so the top layer sees touches first. Arrays.asList
        // allows this in-place sort.
        overlays.sort(Comparator.comparingInt(overlay -> overlay.priority));
    }

    /**
     * 设置底图；保留自己的副本，调用方可随即回收 bitmap。只在第一次设置时适配控件大小
     */
    public void setBitmap(Bitmap bitmap) {
        pictureOverlay.setPicture(BitmapPictures.toPicture(bitmap.copy(Bitmap.Config.ARGB_8888, false)), true);
        refresh();
    }

    public void setBgColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public void setCurrentZoom(int zoom) {
        // Stored unclamped; zoom() applies minZoom..maxZoom on every read, so 6 with a maximum of
        // 4 draws at 4 and takes full effect if the maximum is raised.
        this.zoom = zoom;
        refresh();
    }

    public void setMinZoom(int minZoom) {
        this.minZoom = minZoom;
        refresh();
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
        refresh();
    }

    /**
     * 定位成功显示默认图标，否则显示失败图标
     */
    public void setLocationSuccess(boolean success) {
        locationOverlay.setUseDefaultIcon(success);
        refresh();
    }

    /**
     * @param point 地图像素坐标的位姿
     * @param refresh 是否立即重绘
     */
    public void setPosition(PointCoordinate point, boolean refresh) {
        if (refresh) {
            locationOverlay.updateLocation(point);
        } else {
            locationOverlay.setLocation(point);
        }
    }

    /**
     * @param points 相对机器人位姿的扫描点
     * @param refresh 是否立即重绘
     */
    public void setScanPoints(List<PointCoordinate> points, boolean refresh) {
        locationOverlay.setTrack(points, true);
        if (refresh) {
            refresh();
        }
    }

    /**
     * Sets the fitted scale, keeping the screen point (px, py) in place.
     */
    public void setScale(float scale, float px, float py) {
        // The map x under px is (px - offsetX) / old scale, and the new offset puts it back at px.
        // Example: offset 100, scale 1 to 2, px 200 gives 200 - 100 * 2 = 0. The point held is in
        // fitted coordinates, which match the screen only at zoom 1 with no pan.
        offsetX = px - (px - offsetX) * scale / this.scale;
        offsetY = py - (py - offsetY) * scale / this.scale;
        // Assigned last because both offsets above use the old scale.
        this.scale = scale;
        refresh();
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        refresh();
    }

    public void refresh() {
        postInvalidate();
    }

    /**
     * 坐标转换
     *
     * @param x 屏幕x（toMap 为 true）或地图x
     * @param toMap true 屏幕转地图，false 地图转屏幕
     */
    public double convertX(float x, boolean toMap) {
        return convert(x, toMap, offsetX, getWidth() / 2f, panX);
    }

    public double convertY(float y, boolean toMap) {
        return convert(y, toMap, offsetY, getHeight() / 2f, panY);
    }

    private double convert(float value, boolean toMap, float offset, float centre, float pan) {
        float factor = scale * zoom();
        // Fitted = value * scale + offset, zoomed about the centre, then panned. Example: centre
        // 200, offset 50, scale 2, zoom 2, pan 10 give factor 4 and shift -90, so map x 100 lands
        // at 310 and 310 maps back to 100.
        float shift = (offset - centre) * zoom() + centre + pan;
        return toMap ? (value - shift) / factor : value * factor + shift;
    }

    private float zoom() {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    /**
     * Zooms by factor about the screen point (fx, fy), which stays in place.
     */
    private void zoomBy(float factor, float fx, float fy) {
        float old = zoom();
        zoom = old * factor;
        // The change that survived clamping: at the maximum zoom a further pinch gives ratio 1 and
        // leaves pan alone.
        float ratio = zoom() / old;
        // Keeps the focus fixed on screen by scaling its distance from the centre, less pan, by
        // ratio. Width 400, fx 300, pan 0, ratio 2 gives panX 100 - 200 = -100.
        panX = fx - getWidth() / 2f - (fx - getWidth() / 2f - panX) * ratio;
        panY = fy - getHeight() / 2f - (fy - getHeight() / 2f - panY) * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float factor = scale * zoom();
        matrix.setScale(factor, factor);
        // convertX(0, false) is the shift term, where the map origin lands, so the matrix maps map
        // pixels exactly as convertX and convertY do.
        matrix.postTranslate((float) convertX(0, false), (float) convertY(0, false));
        for (BaseOverlay overlay : overlays) {
            if (overlay.visible) {
                overlay.draw(canvas, matrix, 0, 0, false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            // A layer that consumes the event ends it here; the map gesture and its last-focus
            // record are skipped.
            if (overlays.get(i).visible && overlays.get(i).onTouch(this, event)) {
                return true;
            }
        }
        int count = event.getPointerCount();
        int action = event.getActionMasked();
        PointF focus = new PointF(event.getX(), event.getY());
        float distance = 0;
        if (count > 1) {
            focus = Geometry.midpoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            distance = Geometry.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        }
        // A pointer going up changes the focus, so the next move only records it.
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            // Example: fingers 100 px apart, then 120, zoom by 1.2 about their midpoint. The guard
            // covers two fingers on one point.
            if (count > 1 && lastDistance > 0) {
                zoomBy(distance / lastDistance, focus.x, focus.y);
            }
            // Panning by the focus shift after zoomBy moves the map with the fingers while it
            // scales.
            panX += focus.x - lastX;
            panY += focus.y - lastY;
            refresh();
        }
        lastX = focus.x;
        lastY = focus.y;
        lastDistance = distance;
        lastCount = action == MotionEvent.ACTION_POINTER_UP ? 0 : count;
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (BaseOverlay overlay : overlays) {
            overlay.onBoundsChanged(0, 0, w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (BaseOverlay overlay : overlays) {
            overlay.release();
        }
    }
}
