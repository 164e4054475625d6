/*
 * Draws a recorded Picture beneath other overlays through the map's matrix, ignores touches, and
 * on setPicture fits the picture into the view by setting the map's scale and a centering offset.
 * When the view has no width yet, the fit waits for a pre-draw listener. With keepView true only
 * the first call fits; later calls just swap the picture and keep the current view.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import app.map.view.MapView;

public class PictureOverlay extends BaseOverlay {

    private Picture picture;
    private boolean fitRequested;
    private boolean fitApplied;
    /**
     * Kept in a field because removing the listener needs the same instance that was added, and a
     * method reference evaluated again may yield a new object.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = this::onPreDraw;

    public PictureOverlay(MapView mapView) {
        super(mapView);
        this.priority = 0;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * Picks the larger ratio that still fits both sides: a 1080×1920 view and a 500×1000 picture
     * give width ratio 2.16, whose height of 2160 overflows, so height ratio 1.92 is used (960
     * wide). If neither test passes, 0 is returned.
     */
    public float computeScale(float mapViewWidth, float mapViewHeight, float pictureWidth,
            float pictureHeight) {
        float value = 0;
        float widthRatio = (1.0f * mapViewWidth) / pictureWidth;
        float heightRatio = (1.0f * mapViewHeight) / pictureHeight;
        if (pictureHeight * widthRatio <= mapViewHeight) {
            value = widthRatio;
        } else if (pictureWidth * heightRatio <= mapViewWidth) {
            value = heightRatio;
        }
        return value;
    }

    public void setPicture(Picture picture, boolean keepView) {
        this.picture = picture;
        if (!keepView) {
            fitWhenReady();
        } else if (!fitRequested) {
            fitRequested = true;
            fitWhenReady();
        }
    }

    private void fitWhenReady() {
        // A width of 0 means the view is not laid out yet, so fitting waits for the pre-draw pass.
        // That listener fits only once, removes itself and returns true so the frame still draws.
        if (mapView.getWidth() == 0) {
            mapView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else {
            fitToView();
        }
    }

    private boolean onPreDraw() {
        if (!fitApplied) {
            fitToView();
            fitApplied = true;
        }
        mapView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        return true;
    }

    @Override
    public void onBoundsChanged(float leftOffset, float topOffset, float width, float height) {
        // empty
    }

    @Override
    public void release() {
        // empty
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, float left_offset, float top_offset, boolean force_show_polyline) {
        canvas.save();
        // setMatrix replaces the canvas transform with the map matrix so the picture is drawn in
        // map coordinates; restore puts the previous one back.
        canvas.setMatrix(matrix);
        if (picture != null) {
            canvas.drawPicture(picture);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    private void fitToView() {
        float mapViewWidth = mapView.getWidth();
        float mapViewHeight = mapView.getHeight();
        float pictureWidth = picture.getWidth();
        float pictureHeight = picture.getHeight();
        float scale = computeScale(mapViewWidth, mapViewHeight, pictureWidth, pictureHeight);
        mapView.setScale(scale, 0, 0);

        float scaledPictureWidth = pictureWidth * scale;
        float scaledPictureHeight = pictureHeight * scale;

        // Leftover space is split evenly; in the example above that is (1080 - 960) / 2 = 60 px on
        // the left and 0 on top.
        float emptySpaceWidth = mapViewWidth - scaledPictureWidth;
        float emptySpaceHeight = mapViewHeight - scaledPictureHeight;

        float offsetX = emptySpaceWidth / 2;
        float offsetY = emptySpaceHeight / 2;

        mapView.setOffset(offsetX, offsetY);
    }
}
