/*
 * Read-only token response with four string fields and their getters. expires_in is text too, so
 * it must be parsed before any arithmetic.
 */
package com.welvenix.guitartuna.bean;

/**
 * 微信 access_token 接口的返回。
 */
public class WXBean {
    private String access_token;
    private String expires_in;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
