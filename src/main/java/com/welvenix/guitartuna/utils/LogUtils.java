/*
 * Manages gitartune.log in a gitartune folder on external storage: getFilePath picks the folder,
 * creatNewFile makes the folder and file, saveLog appends timestamped entries and deleteFile
 * removes the file. saveLog writes only to an existing file, so creatNewFile must run first.
 */
package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class LogUtils {
    public static String SD_PATH = "";

    public static String folder = "gitartune";

    public static String fileName = "gitartune.log";




    /**
     * 创建文件夹以及文件
     * @throws java.io.IOException
     */
    public static boolean creatNewFile() throws IOException {
        String fileP = getFilePath() + "/" + fileName;
        SystemUtil.print("##########creatNewFile:" + fileP);
        File file = new File(fileP);
        File parent = file.getParentFile();

        // Missing parent folders are made first; if that fails, no file is attempted and false is
        // returned.
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                return false;
            }
        }

        file = new File(fileP);

        // An existing file also returns true, so calling this again leaves the file untouched.
        if (!file.exists()) {
            return file.createNewFile();
        } else {
            return true;
        }
    }

    /**
     * 在SD卡上创建目录
     */
    public static File createSDDir(String dirName) {
        File dir = new File(SD_PATH + dirName);

        dir.mkdirs();
        return dir;
    }

    /**
     * 判断SD卡上的文件夹是否存在 以及目录
     */
    public static boolean isFileExist(String fileName) {
        File file = new File(SD_PATH + fileName);

        return file.exists();
    }

    public static String getFilePath() {
        String directoryPath = "";

        // Without mounted external storage the method returns null and makes no folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断外部存储是否可用
            directoryPath = Environment.getExternalStorageDirectory() + "/";
        } else { //没外部存储则返回 null
            Environment.getDataDirectory();
            return null;
        }

        // When the folder check fails, the base becomes Downloads on Android 10 (Q) and later, or
        // else the storage root; for example, before Q with root R the result is R/gitartune.
        if (!LogUtils.isFileExist(LogUtils.folder)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
            } else {
                directoryPath = Environment.getExternalStorageDirectory() + "/";
            }
            LogUtils.createSDDir(LogUtils.folder);
        }

        directoryPath += LogUtils.folder;

        return directoryPath;
    }

    public static boolean saveLog(Context context, String content) {

        String fileP = getFilePath() + "/" + fileName;

        // No file means no write and false; only creatNewFile creates the file.
        if (new File(fileP).exists()==false){
            return false;
        }

        String timeInfo = DateUtil.getCurrentTimeWithSecond();

        String infoToWrit = timeInfo  + "    " + content ;

        BufferedWriter bw = null;
        boolean result = true;

        try {
            // Opened in append mode; the line break is written before each entry, so entries sit
            // on separate lines.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileP, true)));
            bw.write("\r\n");
            bw.write(infoToWrit);

        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // A failure while closing is only printed and leaves the result unchanged.
            try {
                if (bw != null) {
                    bw.close();
                    bw = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean deleteFile(Context context) {
        // The same path that saveLog writes. A missing file counts as deleted.
        String filePath = getFilePath() + "/" + fileName;

        File file = new File(filePath);

        if (file.exists() == true)
        {
            // Returns false if the existing file could not be removed.
            return (new File(filePath)).delete();
        }
        else
        {
            return true;
        }
    }

    public static String getLoaclUpdatePath(Context context) {
        // Looks in the internal files directory, not the external log folder, and returns an empty
        // string when the file is absent.
        String filePath = context.getFilesDir().getAbsolutePath() + "/" + fileName;

        File file = new File (filePath);

        if (file.exists()) {
            return filePath;
        }
        else {
            return "";
        }
    }

}
