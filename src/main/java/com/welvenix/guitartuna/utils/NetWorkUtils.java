/*
 * Reports connectivity using the application context, so callers that have no Context, such as
 * NoNetInterceptor, can still check it.
 */
package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvenix.guitartuna.manager.BaseApplication;

public class NetWorkUtils {
    /**
     * 是否有网络
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network counts as offline, and so does one that is present but not
        // connected.
        return info != null && info.isConnected();
    }
}
