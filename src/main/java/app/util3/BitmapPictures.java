/*
 * Records a bitmap into a new Picture of the same width and height by drawing the whole bitmap
 * once, unscaled, with no Paint.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.RectF;

public final class BitmapPictures {

    public static Picture toPicture(Bitmap bitmap) {
        Picture picture = new Picture();
        // beginRecording returns the recording Canvas. The null source rect means the whole
        // bitmap, and the destination rect fills the picture.
        picture.beginRecording(
                        bitmap.getWidth(),
                        bitmap.getHeight())
                .drawBitmap(
                        bitmap,
                        null,
                        new RectF(
                                0,
                                0,
                                bitmap.getWidth(),
                                bitmap.getHeight()),
                        null);
        // Recording must end before the Picture is drawn or returned.
        picture.endRecording();
        return picture;
    }
}
