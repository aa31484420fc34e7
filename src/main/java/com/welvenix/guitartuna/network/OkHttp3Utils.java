/*
 * Holds the single shared OkHttpClient. The client is built lazily on the first getOkHttpClient
 * call, with timeouts from Constant, retry on connection failure, and a fixed chain of
 * interceptors. cancleRequest cancels every queued and running call on that client.
 */
package com.welvenix.guitartuna.network;

import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.utils.SystemUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttp3Utils {
    public static OkHttpClient mOkHttpClient;

    /**
     * Every log line from OkHttp, bodies included, is printed through SystemUtil.print.
     */
    public static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            SystemUtil.print("#################message:"+message);
        }
    });

    public static OkHttpClient getOkHttpClient() {
        // On the first call the logging level is set to BODY and the client is built; each later
        // call returns that same instance.
        if (mOkHttpClient == null) {
            //添加日志过滤器
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Application interceptors run in the order they are added, so the logger records the
            // URL already rewritten by DomainSwitchInterceptor. NetInterceptor is added as a
            // network interceptor, so it runs only for calls that reach the network.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(Constant.CONNECT_TIME, TimeUnit.SECONDS)//连接超时
                    .writeTimeout(Constant.WRITE_TIME, TimeUnit.SECONDS)//写入超时
                    .readTimeout(Constant.READ_TIME, TimeUnit.SECONDS)//读取超时
                    .retryOnConnectionFailure(true)//连接失败时重试
                    .addInterceptor(new DomainSwitchInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new NoNetInterceptor())
                    .addNetworkInterceptor(new NetInterceptor())
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * 取消所有请求
     */
    public static void cancleRequest() {
        // Does nothing if no client has been built yet.
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
    }
}
