/*
 * Callbacks a main screen implements so results for payment, pay state, price, login token, union
 * id, header image, name and loading can reach it; through BaseView it also supplies a Context.
 */
package com.welvenix.guitartuna.mvp.views;

import android.graphics.Bitmap;

import com.welvenix.guitartuna.bean.PayBean;
import com.welvenix.guitartuna.bean.WXBean;

public interface IMainActivityViews extends BaseView {
    void updatePay(PayBean.Data data);
    void updatePayState(String state);
    void updatePrice(String free,String price);
    void updateNetToken(String nickname,String headimgurl,String openid,String subCode,String unionId,String token);
    void updateUnion(String unionId);
    /**
     * The only callback here for a failed login; IMineFragmentViews has no counterpart.
     */
    void loginFailed();
    void updateHeaderImg(Bitmap bitmap);
    void updateWXLoginInfo(WXBean wxBean);
    void updateWXName(String name);
    void onLoadSuccess();
    void onLoadFailed();
}
