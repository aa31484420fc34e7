/*
 * Read-only parsed login response with seven string fields and a getter for each. Every field
 * stays text, including uid, groupid and groupexpiry, so a caller compares code with "1" rather
 * than 1 and parses any number itself.
 */
package com.welvenix.guitartuna.bean;

/**
 * 登录接口：code 为 "1" 表示成功。groupid 为用户组，groupexpiry 为会员到期时间。
 */
public class LoginBean {
    private String code;
    private String apitoken;
    private String groupid;
    private String extcredits2;
    private String groupexpiry;
    private String extcredits3;
    private String uid;

    public String getCode() {
        return code;
    }

    public String getApitoken() {
        return apitoken;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getExtcredits2() {
        return extcredits2;
    }

    public String getGroupexpiry() {
        return groupexpiry;
    }

    public String getExtcredits3() {
        return extcredits3;
    }

    public String getUid() {
        return uid;
    }
}
