/*
 * Requests the price for an ISecondActivityViews and, separately, a HuoBean whose list is handed
 * to the HuoSongUtil instance. Both go through NetWorks and are registered with addSubscribe from
 * BasePresenter. Only getPrice reports back to the view.
 */
package com.welvenix.guitartuna.mvp.persenter;

import android.content.Context;

import com.welvenix.guitartuna.bean.HuoBean;
import com.welvenix.guitartuna.bean.PriceBean;
import com.welvenix.guitartuna.mvp.model.SecondActivityModel;
import com.welvenix.guitartuna.mvp.views.ISecondActivityViews;
import com.welvenix.guitartuna.network.CommonSubscriber;
import com.welvenix.guitartuna.network.NetWorks;
import com.welvenix.guitartuna.utils.HuoSongUtil;
import com.welvenix.guitartuna.utils.SystemUtil;

public class SecondActivityPersenter extends BasePresenter<ISecondActivityViews> {
    public SecondActivityModel model;
    public Context mContext;
    public ISecondActivityViews views;

    public SecondActivityPersenter(Context context, ISecondActivityViews view) {
        this.mContext = context;
        this.views = view;
        model = new SecondActivityModel();
    }


    public void getPrice() {
        addSubscribe(NetWorks.getPrice(new CommonSubscriber<PriceBean>() {
            @Override
            public void onError(Throwable t) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                // Success comes from onComplete, separately from whether onNext accepted code 1.
                views.onLoadSuccess();
            }

            @Override
            public void onNext(PriceBean priceBean) {
                // The bean is logged before the check, so a rejected or null reply is still
                // printed.
                SystemUtil.print("###########priceBean:"+priceBean);
                if (priceBean != null && priceBean.getCode() == 1) {
                    views.updatePrice(priceBean.getPrice3(), priceBean.getTime());
                } else {
                    views.onLoadFailed();
                }
            }
        }));
    }


    /**
     * Errors and completion are both ignored here, so the view is told nothing whether the list
     * loads or not.
     */
    public void getHuoList() {
        addSubscribe(NetWorks.getHuoList(new CommonSubscriber<HuoBean>() {
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(HuoBean huoBean) {
                // Each emitted bean's data list is passed to setHUoBean on the shared HuoSongUtil
                // instance.
                HuoSongUtil.getInstance().setHUoBean(huoBean.getData().getList());
            }
        }));
    }

}
