/*
 * Asks at runtime for permission to record audio, using an Activity kept in a static field that
 * the constructor sets, so an instance must be created before the static methods run.
 */
package com.welvenix.guitartuna.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {
    // 用来标记权限申请时候的返回吗
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 200;

    public static Activity activity;

    public PermissionUtils(Activity activity){
        PermissionUtils.activity = activity;
    }

    public static void needPermission(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        requestAllPermissions(requestCode);
    }

    /**
     * 申请所有权限
     */
    public static void requestAllPermissions(int requestCode) {
        // The result reaches the Activity with code 200, whatever requestCode was passed in.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }
}
