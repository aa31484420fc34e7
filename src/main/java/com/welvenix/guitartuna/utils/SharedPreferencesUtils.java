/*
 * Reads and writes string, int and boolean values under keys the caller chooses, all in one
 * private preferences file named by FILE_NAME. The file is fetched again on every call, so no
 * Context or editor is kept between calls. Each save method commits synchronously before it
 * returns, so a value read right afterwards is the new one; commit's success flag is dropped.
 */
package com.welvenix.guitartuna.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static final String FILE_NAME="save_file_name";

    public static void saveStringData(Context context, String key,String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key,value);
        edit.commit();
    }

    /**
     * defaultValue is returned when key is absent.
     */
    public static String getStringData(Context context, String key, String defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        return sharedPreferences.getString(key,defaultValue);
    }

    public static void saveIntData(Context context, String key,int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key,value);
        edit.commit();
    }

    public static int getIntData(Context context, String key, int defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        // Reading a key with a different type than it was saved with throws ClassCastException,
        // for example getIntData on a key written by saveStringData.
        return sharedPreferences.getInt(key,defaultValue);
    }

    public static void saveBooleanData(Context context, String key,boolean value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(key,value);
        edit.commit();
    }

    /**
     * The primitive result is boxed into a Boolean, which is never null here.
     */
    public static Boolean getBooleanData(Context context, String key, boolean defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,defaultValue);
    }

}
