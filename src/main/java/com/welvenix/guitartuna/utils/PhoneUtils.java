package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneUtils {

    /**
     * The versionName of this app's package, or "" when it can't be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
