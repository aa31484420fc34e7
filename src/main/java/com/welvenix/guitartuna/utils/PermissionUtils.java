package com.welvenix.guitartuna.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {
    // 用来标记权限申请时候的返回吗
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 200;

    /**
     * This is set by the constructor. An instance must be created before needPermission is called.
     */
    public static Activity context;

    public PermissionUtils(Activity context){
        PermissionUtils.context = context;
    }

    public static void needPermission(int requestCode) {
        // Below API 23, permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        requestAllPermissions(requestCode);
    }

    /**
     * 申请所有权限
     */
    public static void requestAllPermissions(int requestCode) {
        // Only RECORD_AUDIO is requested. The code passed is 200, not requestCode.
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
    }
}
