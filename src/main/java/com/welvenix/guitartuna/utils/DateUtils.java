package com.welvenix.guitartuna.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 时间戳（10 位秒或 13 位毫秒）转为 yyyy/MM/dd，其他长度返回 ""
     */
    public static String timeslashData(String time) {
        // Parsing happens before the length check, so non-numeric text throws
        // NumberFormatException rather than returning "".
        long t = Long.parseLong(time);
        if (time.length() == 10) {
            // Ten digits are seconds and are scaled to milliseconds, which Date expects.
            t = t * 1000;
        } else if (time.length() != 13) {
            return "";
        }
        // Uses the device's default time zone.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date(t));
    }
}
