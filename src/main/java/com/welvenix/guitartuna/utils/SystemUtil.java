/*
 * Prints debug text to standard output only while the shared isOpen flag is true, and splits long
 * messages into 1024-character chunks, each with a marker in front.
 */
package com.welvenix.guitartuna.utils;

public class SystemUtil {

    /**
     是否打开打印
     */
    public static boolean isOpen = true;

    public static void print(String log){
        if (isOpen){
            System.out.println(log);
        }
    }

    public static void splite(String msg) {
        if (!isOpen){
            return;
        }
        if (msg == null || msg.length() == 0) {
            return;
        }

        int segmentSize = 1024;

        long length = msg.length();

        if (length <= segmentSize ) {// 长度小于等于限制直接打印
            System.out.println("##########" + msg);
        }else {
            // A 2500-character message prints as 1024 characters, then 1024, then the remaining
            // 452.
            while (msg.length() > segmentSize ) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize );
                msg = msg.substring(segmentSize);
                System.out.println("##########" + logContent);
            }
            System.out.println("##########" + msg);// 打印剩余日志

        }
    }
}
