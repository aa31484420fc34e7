/*
 * Read-only userinfo response: nickname, openid, unionid and the avatar address headimgurl, all
 * strings with getters and no setters.
 */
package com.welvenix.guitartuna.bean;

/**
 * 微信 userinfo 接口的返回。
 */
public class WXUserBean {
    private String nickname;
    private String openid;
    private String unionid;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
