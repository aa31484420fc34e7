/*
 * Produces random integers in an inclusive range and eight-character strings of digits and ASCII
 * letters, using a new Random on each call.
 */
package com.welvenix.guitartuna.utils;

import java.util.Random;

public class RandomUtils {
    /**
     * 获取指定范围内的随机数
     */
    public static int getRundom(int min, int max){
        //min <= ran <= max -min 的范围
        Random random = new Random();
        // nextInt(max-min+1) gives 0..max-min, so min=3 and max=5 yield 3, 4 or 5; max must be at
        // least min or nextInt throws.
        return random.nextInt(max-min+1)+min;
    }

    public static String getRundom() {
        StringBuffer stringBuffer = new StringBuffer();
        Random random = new Random();
        //随机生成数字，并添加到字符串
        for (int i = 0; i < 8; i++) {
            // nextInt(3) already gives 0–2, so each character is a digit, an uppercase letter or a
            // lowercase letter, with equal odds.
            switch (random.nextInt(3) % 4) {
                case 0: {
                    //产生随机数字
                    stringBuffer.append((char) (random.nextInt(57) % 10 + 48));
                }
                break;
                case 1: {
                    //产生大写字母
                    stringBuffer.append((char) (random.nextInt(90) % 26 + 65));
                }
                break;
                case 2: {
                    //产生小写字母
                    stringBuffer.append((char) (random.nextInt(122) % 26 + 97));
                }
                break;
            }
        }
        return stringBuffer.toString();
    }
}
