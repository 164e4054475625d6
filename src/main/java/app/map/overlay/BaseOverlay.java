package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import app.map.view.MapLayer;
import app.map.view.MapView;

public abstract class BaseOverlay implements MapLayer {

    protected MapView mapView;
    /**
     * Defaults to 1; LocationOverlay sets Integer.MAX_VALUE and PictureOverlay sets 0.
     */
    public int priority;
    public boolean visible = true;

    public BaseOverlay(MapView mapView) {
        this.mapView = mapView;
        this.priority = 1;
    }

    /**
     * 绘制
     *
     * @param canvas 画布
     * @param matrix 变换矩阵
     * @param left_offset left offset
     * @param top_offset top offset
     * @param force_show_polyline force showing polyline
     */
    public abstract void draw(Canvas canvas, Matrix matrix, float left_offset, float top_offset,
            boolean force_show_polyline);

    /**
     * 处理触摸事件 默认返回false，如果处理消费触摸事件，返回true
     *
     * @param view 地图控件
     * @param event 触摸事件
     */
    public abstract boolean onTouch(View view, MotionEvent event);

}
