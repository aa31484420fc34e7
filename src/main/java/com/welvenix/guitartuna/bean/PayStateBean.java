/*
 * Read-only order-status response; both fields are strings and are compared as text.
 */
package com.welvenix.guitartuna.bean;

/**
 * 订单状态接口：code 为 "1" 表示查询成功，message 为订单状态（"SUCCESS" 为已支付）。
 */
public class PayStateBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
