/*
 * Opens a music app from Android: one method sends the user to the app's store listing, and the
 * other opens a song by id through the app's own URI scheme.
 */
package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class NeteaseMusicUtils {

    /**
     * 打开网易云音乐下载页
     */
    public static void openNeteaseDownloadPage(Context context) {
        // If no store app can take the market URI, starting it throws and the catch opens the web
        // download page instead.
        try {
            Uri uri = Uri.parse("market://details?id=com.netease.cloudmusic");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Uri uri = Uri.parse("https://music.163.com/#/download");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

    }

    /**
     * 打开指定歌曲
     *
     * @param songId 网易云音乐歌曲ID
     */
    public static void openNeteaseSong(Context context, String songId) {
        try {
            Uri uri = Uri.parse("orpheus://song/" + songId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // resolveActivity returns null when no installed app handles the scheme, so the
            // missing app is detected before anything starts and the user is sent to the download
            // path.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // 如果网易云音乐未安装，跳转到下载页
                Toast.makeText(context, "请先安装网易云音乐App", Toast.LENGTH_SHORT).show();
                openNeteaseDownloadPage(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "打开失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

}
