/*
 * Read-only parsed order response. Data carries the order number plus the fields a WeChat app
 * payment request takes (appid, partnerid, prepayid, package, noncestr, timestamp, sign), all kept
 * as strings, including timestamp.
 */
package com.welvenix.guitartuna.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单接口：code 为 "1" 表示成功，data 为订单号和微信支付参数。
 */
public class PayBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String out_trade_no;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword, so the field is named packageValue and SerializedName maps
         * the JSON key onto it.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
