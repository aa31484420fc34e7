/*
 * Downloads an image over HTTP and decodes it on the calling thread. Connect and read timeouts
 * come from Constant in seconds, and the connection is closed whether decoding succeeds or throws.
 */
package com.welvenix.guitartuna.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvenix.guitartuna.constant.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {
    /**
     * 下载图片，在子线程调用
     */
    public static Bitmap getbitmap(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(Constant.CONNECT_TIME * 1000);
        conn.setReadTimeout(Constant.READ_TIME * 1000);
        try (InputStream in = conn.getInputStream()) {
            // BitmapFactory.decodeStream returns null rather than throwing when the bytes are not
            // an image, so callers can get null here.
            return BitmapFactory.decodeStream(in);
        } finally {
            conn.disconnect();
        }
    }
}
