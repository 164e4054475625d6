/*
 * Static bitmap helpers with no shared state; the decoders return null instead of throwing when
 * the data is not an image.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.util2.Base64Codec;

/**
 * Bitmap helpers for the map: loading, decoding, scaling and measuring.
 */
public class BitmapUtils {

    /** Returns a copy scaled by the given factor on both axes. */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        // Each side is at least one pixel because createScaledBitmap rejects zero sizes: a 3 px
        // side at 0.1 rounds to 0 and becomes 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Decodes a base64 image (PNG, JPEG...); null when it is not an image. */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64Codec.decodeBase64(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The map's area in square metres: every pixel that is not transparent is mapped ground,
     * resolution metres wide.
     */
    public static double calculateArea(Bitmap bitmap, double resolution) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Loads all pixels at once: a 2000 by 2000 map takes 16 MB of ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int count = 0;
        for (int pixel : pixels) {
            // Only alpha counts, so partly transparent pixels are area too.
            if (Color.alpha(pixel) != 0) count++;
        }
        // Example: 1000 counted pixels at resolution 0.05 give 1000 * 0.0025 = 2.5 square metres.
        return count * resolution * resolution;
    }

    /** Downloads and decodes an image (blocking); null when it cannot be loaded. */
    public static Bitmap loadFromUrl(String url) {
        // Blocks on the network, so call it off the main thread; a bad URL raises
        // MalformedURLException, an IOException, and gives null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Decodes an image file; null when it cannot be read. */
    public static Bitmap loadFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
