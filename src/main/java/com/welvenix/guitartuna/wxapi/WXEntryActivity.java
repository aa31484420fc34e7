/*
 * Receives results from the WeChat SDK. onCreate and onNewIntent both pass the intent to the SDK,
 * which calls back onReq or onResp on this activity. An auth or pay result goes out on the default
 * EventBus as a MessageEvent, and every callback ends in finish(). The SDK object is built in
 * onCreate before the first intent is handled, because handle needs it.
 */
package com.welvenix.guitartuna.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvenix.guitartuna.bean.MessageEvent;
import com.welvenix.guitartuna.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录的回调：把 errCode 和授权码以 MessageEvent（loginType 2）发出；支付结果（WXPayEntryActivity）
 * 以 loginType 1 发出。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets the new intent here, so getIntent() has to be updated too or it
        // would still return the first one.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false when the intent carries no SDK message; then no callback will
        // come, so the activity finishes here instead of staying open empty.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SystemUtil.print("##########" + getClass().getSimpleName() + " onResp:" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // errCode is sent as text (0 becomes "0"). The cast holds because COMMAND_SENDAUTH
            // responses are SendAuth.Resp, which carries the authorisation code.
            EventBus.getDefault().post(new MessageEvent(resp.errCode + "", ((SendAuth.Resp) resp).code, 2));
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new MessageEvent(resp.errCode + "", null, 1));
        }
        finish();
    }
}
