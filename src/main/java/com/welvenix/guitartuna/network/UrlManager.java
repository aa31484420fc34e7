/*
 * Retrofit declaration of the app's HTTP endpoints, each returning a Flowable that NetWorks
 * subscribes to. Paths are relative and are resolved against the Retrofit base URL.
 * DomainSwitchInterceptor then replaces the host, choosing the mirror host only for getHuoList,
 * whose "domain:1" header asks for it.
 */
package com.welvenix.guitartuna.network;

import com.welvenix.guitartuna.bean.HuoBean;
import com.welvenix.guitartuna.bean.LoginBean;
import com.welvenix.guitartuna.bean.PayBean;
import com.welvenix.guitartuna.bean.PayStateBean;
import com.welvenix.guitartuna.bean.PriceBean;
import com.welvenix.guitartuna.bean.UnionBean;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 *管理URL
 */

public class UrlManager {
    public static final int cacheTime = 5;//缓存过期时间
    /**
     * 配置API url
     */
    public interface NetService {

        /**
         * 获取热门词列表
         * @return
         */
        @GET("api/word/word_hot_list?&limit=100&type=1")
        @Headers("domain:1")
        Flowable<HuoBean> getHuoList();
        /**
         * The path "?" targets the base URL itself, and every map entry becomes a query parameter
         * of the POST.
         */
        @POST("?")
        Flowable<LoginBean> getLoginDetail(@QueryMap HashMap<String,String> map);
        /**
         * The map's entries are appended after the fixed id parameter already in the path.
         */
        @POST("plugin.php?id=jnpar_pay:guitartunapay")
        Flowable<PayBean> getPay(@QueryMap HashMap<String,String> map);
        /**
         * out_trade_no is added after the path's own id parameter.
         */
        @POST("plugin.php?id=jnpar_pay:query2")
        Flowable<PayStateBean> getPayState(@Query("out_trade_no") String out_trade_no);
        @GET("source/plugin/jnpar_pay/qianshutuna.php")
        Flowable<PriceBean> getPrice();
        /**
         * The url parameter is fixed in the path, and the token is appended after it as a further
         * query parameter.
         */
        @GET("plugin.php?id=xinxiu_network:extend&action=send_url&url=http://www.main.example/")
        Flowable<UnionBean> getToken(@Query("token") String token);
    }
}
