package com.welvenix.guitartuna.wxapi;

/**
 * 微信支付的回调：微信按这个类名返回支付结果，处理与 WXEntryActivity 相同（MessageEvent loginType 1）。
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
