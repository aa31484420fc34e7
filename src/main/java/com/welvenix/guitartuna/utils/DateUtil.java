/*
 * Formats the current moment with a fresh SimpleDateFormat on each call, in the default locale and
 * time zone.
 */
package com.welvenix.guitartuna.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", e.g. "2024-05-01 13:45:09".
     */
    public static String getCurrentTimeWithSecond() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
