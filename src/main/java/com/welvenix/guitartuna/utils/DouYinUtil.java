/*
 * Checks whether a package is installed by scanning the installed-application list. It also opens
 * a profile page through a custom URI scheme and shows a toast if the launch fails. The two
 * methods share no state.
 */
package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class DouYinUtil {
    public static boolean checkAppInstalled(Context context, String pkgName) {
        // Null or empty names return false before the package manager is queried.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        List<ApplicationInfo> installedApps = context.getPackageManager()
                .getInstalledApplications(PackageManager.GET_META_DATA);
        if (installedApps == null || installedApps.isEmpty())
            return false;

        SystemUtil.print("#############info:"+installedApps.size());
        // A linear scan logs each package name and returns true on the first exact, case-sensitive
        // match.
        for (int i = 0; i < installedApps.size(); i++) {
            SystemUtil.print("#############infowq:"+installedApps.get(i).packageName);
            if (pkgName.equals(installedApps.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    public static void openDouYin(Context context, String pkgName,String profileId) {

        try {
            Intent intent = new Intent();
            // The profile id is appended to the URI path as-is, without encoding.
            intent.setData(Uri.parse("snssdk1128://user/profile/"+profileId));
            // NEW_TASK lets startActivity work from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "请先安装此应用", Toast.LENGTH_SHORT).show();
        }

    }
}
