/*
 * Sends a payment request built from order data that the server issues, through the SDK's IWXAPI.
 * getInstance creates the single instance, and its constructor sets the static api field that pay
 * uses. getInstance must therefore run before pay. Any type other than 1 does nothing.
 */
package com.welvenix.guitartuna.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvenix.guitartuna.bean.PayBean;
import com.welvenix.guitartuna.utils.SystemUtil;

/**
 * 支付：type 1 为微信支付。结果由 WXPayEntryActivity 发出。
 */
public class PayUtils {
    public static PayUtils payUtils;
    public static IWXAPI api;

    private PayUtils(Context context) {
        // Uses the application context, which outlives any activity that is passed in.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
    }

    public static PayUtils getInstance(Context context) {
        if (payUtils == null) {
            payUtils = new PayUtils(context);
        }
        return payUtils;
    }

    public static void pay(int type, PayBean.Data data) {
        if (type == 1) {
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            req.packageValue = data.getPackageValue();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();
            // Registers the app id carried by this order just before sending.
            api.registerApp(data.getAppid());
            // The return value only says whether the request was handed off; the payment outcome
            // arrives elsewhere.
            boolean send = api.sendReq(req);
            SystemUtil.print("##########pay sendReq:" + send);
        }
    }
}
