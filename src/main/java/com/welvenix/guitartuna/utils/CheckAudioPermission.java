package com.welvenix.guitartuna.utils;

import android.Manifest;
import android.content.Context;
import android.os.Process;

import androidx.core.content.PermissionChecker;

public class CheckAudioPermission {

    /**
     * Whether this process holds the permission for the given package (runtime grant and app op).
     */
    public static boolean checkPermission(Context context, String permission, String packageName) {
        return PermissionChecker.checkPermission(context, permission, Process.myPid(), Process.myUid(), packageName)
                == PermissionChecker.PERMISSION_GRANTED;
    }

    public static boolean checkRecordPermission(Context context) {
        return checkPermission(context, Manifest.permission.RECORD_AUDIO, context.getPackageName());
    }
}
