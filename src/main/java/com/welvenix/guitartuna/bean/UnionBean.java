/*
 * Read-only parsed response holding an unionid and an openid, each with a getter.
 */
package com.welvenix.guitartuna.bean;

public class UnionBean {
    private String unionid;
    private String openid;

    public String getUnionid() {
        return unionid;
    }

    public String getOpenid() {
        return openid;
    }
}
