/*
 * Publishes the application instance and its context through static fields in onCreate, and on
 * request sets up the WeChat open SDK object. initSdk creates and registers that object and
 * listens for a refresh broadcast that repeats the registration. It then asks LogUtils to create a
 * log file.
 */
package com.welvenix.guitartuna.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvenix.guitartuna.utils.LogUtils;
import com.welvenix.guitartuna.utils.SystemUtil;

import java.io.IOException;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs. registerReceiver passes it to the SDK factory, so initSdk must
     * come after onCreate.
     */
    public static Context mContext;
    public IWXAPI api;
    public WechatBroadcastReceiver receiver;
    public static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        application = BaseApplication.this;
    }

    public static Context getContext() {
        return mContext;
    }

    public static BaseApplication getInstance() {
        return application;
    }

    public IWXAPI getApi() {
        return api;
    }


    public void initSdk()
    {

        //注册广播接收器，监听微信初始化成功广播
        registerReceiver();
        //创建日志文件
        creatFloder();
    }

    private void creatFloder() {
        try
        {
            // An IOException is caught and printed, so a failed file creation does not make
            // initSdk throw.
            SystemUtil.print("########creatFloder:"+ LogUtils.creatNewFile());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    //微信注册成功广播接收器
    public class WechatBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            api.registerApp("YOUR_WECHAT_APP_ID");

        }
    }

    //注册广播接收器，监听微信初始化成功广播
    public void registerReceiver(){
        api = WXAPIFactory.createWXAPI(mContext,null,true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        IntentFilter intentFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        receiver = new WechatBroadcastReceiver();
        registerReceiver(receiver,intentFilter);
    }

    //销毁广播接收器
    public void unRegisterReceiver(){
        // The null check makes this do nothing when initSdk was never called.
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
    }


}
