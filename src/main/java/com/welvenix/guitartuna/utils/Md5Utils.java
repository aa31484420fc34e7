/*
 * Turns a string into its 32-character lowercase hex MD5 digest, and separately builds random
 * alphanumeric salt strings; the two methods share no state.
 */
package com.welvenix.guitartuna.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Md5Utils {
    /**
     * 功能描述 直接对字符串进行MD5加密
     * @param  code
     * @return java.lang.String
     */
    public static String getMd5Code(String code) {
        MessageDigest md5 = null;
        StringBuilder sb = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] md5Byte = md5.digest(code.getBytes());
            sb = new StringBuilder();
            for(byte b : md5Byte){
                // Masking maps each byte to 0–255, and values up to 15 get a leading zero so every
                // byte becomes two hex digits: byte 10 becomes "0a" and byte -1 becomes "ff".
                int value = b & 0xff;
                if(value <= 0x0F){
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 功能描述 随机生成字符串
     * @return java.lang.String
     */
    public static String getSalt(int length) {
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder stringBuilder = new StringBuilder();
        char[] ch = base.toCharArray();

        for(int i = 0; i < length; i++) {
            // Each character is picked from the 62 letters and digits above.
            char c = ch[new Random().nextInt(base.length())];
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }
}
