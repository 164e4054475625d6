/*
 * Downloads an image from a URL string and decodes it into a Bitmap in one static call. It returns
 * null when the URL is malformed, when connecting or reading fails, or when the response body
 * cannot be decoded.
 */
package app.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDownloader {
    public static Bitmap downloadBitmap(String imageUrl) {
        URL url = null;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(5 * 1000);
            httpConnection.connect();
            is = httpConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed before the connection is disconnected, and both steps run
            // whether decoding succeeded or threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return bitmap;
    }
}
