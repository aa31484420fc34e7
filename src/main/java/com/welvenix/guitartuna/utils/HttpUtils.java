/*
 * Makes one HTTP request per call on a new thread using HttpURLConnection. doHttpReqeust encodes
 * the params on the caller's thread. The worker then sends them as a GET query or a form POST body
 * and reads a 200 response as UTF-8 text. It posts onSuccess or onFaileure to the main thread
 * through the shared handler, so the callbacks run on the main looper, not on the worker.
 */
package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.welvenix.guitartuna.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的 http 请求：在子线程请求，在主线程回调。
 */
public class HttpUtils {

    public interface StringCallback {
        void onSuccess(String response);

        void onFaileure(int code, Exception e);
    }

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread made the
     * call.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, which is treated as not connected.
        return info != null && info.isConnected();
    }

    /**
     * method 为 "GET" 时参数拼在地址后，否则作为表单提交
     */
    public static void doHttpReqeust(final String method, final String url, HashMap<String, String> params, final StringCallback callback) {
        // Encoded before the worker starts. Any exception while encoding, including one from a
        // null map, leaves a partial or empty query.
        final String query = buildQuery(params);
        new Thread() {
            @Override
            public void run() {
                // Stays -1 unless a status was read. onFaileure therefore gets -1 for connect or
                // write errors and the real status for replies other than 200.
                int code = -1;
                try {
                    boolean get = "GET".equalsIgnoreCase(method);
                    String address = url;
                    if (get && query.length() > 0) {
                        // Joins with & when the URL already has a query: "a?x=1" plus "k=v" gives
                        // "a?x=1&k=v".
                        address = url + (url.contains("?") ? "&" : "?") + query;
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    // The constants are in seconds; the setters take milliseconds.
                    conn.setConnectTimeout(Constant.CONNECT_TIME * 1000);
                    conn.setReadTimeout(Constant.READ_TIME * 1000);
                    // Any method other than GET, matched without regard to case, is sent as POST.
                    conn.setRequestMethod(get ? "GET" : "POST");
                    if (!get) {
                        // The body must be written before getResponseCode, which is what sends the
                        // request.
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(query.getBytes("UTF-8"));
                        }
                    }
                    code = conn.getResponseCode();
                    // Only 200 counts as success. Any other status, such as 201 or 204, throws and
                    // reaches onFaileure with that code.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new Exception("http " + code);
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            bytes.write(buf, 0, n);
                        }
                    }
                    conn.disconnect();
                    final String response = bytes.toString("UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    // Copied into a final local so the Runnable can capture it, because code is
                    // reassigned.
                    final int failCode = code;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFaileure(failCode, e);
                        }
                    });
                }
            }
        }.start();
    }

    private static String buildQuery(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs come out in HashMap iteration order, which is unspecified.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Puts the separator before every pair except the first.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Keys and values are URL-encoded as UTF-8, and a null value becomes empty, so
                // {k=null} gives "k=".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
