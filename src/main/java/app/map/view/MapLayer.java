package app.map.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * 地图图层：由 MapView 按优先级绘制，并先于地图本身处理触摸事件
 */
public interface MapLayer {

    /**
     * 绘制
     *
     * @param canvas 画布
     * @param matrix 地图坐标到屏幕坐标的变换矩阵
     */
    void draw(Canvas canvas, Matrix matrix, float leftOffset, float topOffset, boolean forceShowPolyline);

    /**
     * 处理触摸事件，消费时返回 true
     */
    boolean onTouch(View view, MotionEvent event);

    /**
     * 地图控件尺寸变化
     */
    void onBoundsChanged(float leftOffset, float topOffset, float width, float height);

    /**
     * 地图控件移除时释放资源
     */
    void release();
}
