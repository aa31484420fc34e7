/*
 * Immutable result of a WeChat login or payment. The constructor fixes state, code and loginType,
 * and three getters read them back; there are no setters.
 */
package com.welvenix.guitartuna.bean;

/**
 * 微信登录或支付的结果。state 为 errCode，code 为授权码（仅登录），loginType 2 为登录，1 为支付。
 */
public class MessageEvent {
    private String state;
    private String code;
    private int loginType;

    public MessageEvent(String state, String code, int loginType) {
        this.state = state;
        this.code = code;
        this.loginType = loginType;
    }

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public int getLoginType() {
        return loginType;
    }
}
