/*
 * Read-only price response. code is an int, while price3 and time are strings a caller must parse.
 * toString prints all three fields.
 */
package com.welvenix.guitartuna.bean;

/**
 * 价格接口：code 为 1 表示成功，price3 为会员价格，time 为弹窗间隔（秒）。
 */
public class PriceBean {
    private int code;
    private String price3;
    private String time;

    public int getCode() {
        return code;
    }

    public String getPrice3() {
        return price3;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "PriceBean{code=" + code + ", price3=" + price3 + ", time=" + time + "}";
    }
}
