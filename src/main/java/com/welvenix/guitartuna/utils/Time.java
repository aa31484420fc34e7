/*
 * Reads the monotonic nanosecond clock; SECOND is one second in those units.
 */
package com.welvenix.guitartuna.utils;

public class Time {

    public static final long SECOND = 1000000000L;

    public static long getTime(){
        return System.nanoTime();
    }

}
