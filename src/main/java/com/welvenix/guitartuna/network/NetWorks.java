/*
 * Static wrappers that turn each NetService call into a running subscription. Every wrapper passes
 * the service's Flowable and the caller's CommonSubscriber to setSubscribe, which applies
 * RxUtils.applyFSchedulers and subscribes at once. The returned Disposable lets the caller cancel
 * the request later.
 */
package com.welvenix.guitartuna.network;

import com.welvenix.guitartuna.bean.HuoBean;
import com.welvenix.guitartuna.bean.LoginBean;
import com.welvenix.guitartuna.bean.PayBean;
import com.welvenix.guitartuna.bean.PayStateBean;
import com.welvenix.guitartuna.bean.PriceBean;
import com.welvenix.guitartuna.bean.UnionBean;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 对网络接口进行封装
 */
public class NetWorks extends RetrofitUtils{
    /**
     * Created once when the class loads, from the Retrofit instance that RetrofitUtils provides,
     * so all wrappers share one service proxy.
     */
    public static final UrlManager.NetService service = getRetrofit().create(UrlManager.NetService.class);

    public static Disposable getHuoList(CommonSubscriber<HuoBean> next){
        return setSubscribe(service.getHuoList(), next);
    }
    public static Disposable getLoginDetail(CommonSubscriber<LoginBean> next, HashMap<String,String> map){
        return setSubscribe(service.getLoginDetail(map), next);
    }
    public static Disposable getPay(CommonSubscriber<PayBean> next, HashMap<String,String> map){
        return setSubscribe(service.getPay(map), next);
    }
    /**
     * The prepay_id argument is sent as the out_trade_no query parameter of the pay-state request.
     */
    public static Disposable getPayState(CommonSubscriber<PayStateBean> next, String prepay_id){
        return setSubscribe(service.getPayState(prepay_id), next);
    }
    public static Disposable getPrice(CommonSubscriber<PriceBean> next){
        return setSubscribe(service.getPrice(), next);
    }
    public static Disposable getToken(CommonSubscriber<UnionBean> next,String token){
        return setSubscribe(service.getToken(token), next);
    }

    /**
     * 设置订阅发布管理
     * @param flowable
     * @param subscriber
     * @param <T>
     * @return
     */
    public static <T> Disposable setSubscribe(Flowable<T> flowable, CommonSubscriber<T> subscriber){
        // subscribeWith returns the subscriber itself, so the Disposable handed back is the same
        // CommonSubscriber object the caller passed in.
        return flowable.compose(RxUtils.applyFSchedulers())
                .subscribeWith(subscriber);
    }

}
