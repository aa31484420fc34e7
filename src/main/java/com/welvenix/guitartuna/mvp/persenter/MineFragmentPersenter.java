/*
 * Loads account, price and payment data for an IMineFragmentViews and reports every outcome back
 * to it as specific updates plus onLoadSuccess or onLoadFailed. Profile and union-id requests go
 * through HttpUtils after a connectivity check, while price, login, pay and pay-state requests go
 * through NetWorks and are registered with addSubscribe. The profile JSON is cached in
 * SharedPreferences and replayed by getWeiXinUserInfoFromCache. Avatars are downloaded on a plain
 * thread and returned through mHandler. The openid field, not unionid, is what reaches updateUnion
 * here, and the login account is first passed through a_2.i.
 */
package com.welvenix.guitartuna.mvp.persenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvenix.guitartuna.bean.LoginBean;
import com.welvenix.guitartuna.bean.PayBean;
import com.welvenix.guitartuna.bean.PayStateBean;
import com.welvenix.guitartuna.bean.PriceBean;
import com.welvenix.guitartuna.bean.UnionBean;
import com.welvenix.guitartuna.bean.WXBean;
import com.welvenix.guitartuna.bean.WXUserBean;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.mvp.model.MineFragmentModel;
import com.welvenix.guitartuna.mvp.views.IMineFragmentViews;
import com.welvenix.guitartuna.network.CommonSubscriber;
import com.welvenix.guitartuna.network.NetWorks;
import com.welvenix.guitartuna.utils.HttpUtils;
import com.welvenix.guitartuna.utils.Md5Utils;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;
import com.welvenix.guitartuna.utils.SystemUtil;
import com.welvenix.guitartuna.utils.Util;

import e.a.a.a.a_2;

import java.util.HashMap;

public class MineFragmentPersenter extends BasePresenter<IMineFragmentViews> {
    public MineFragmentModel model;
    public Context mContext;
    /**
     * Every callback in this class reports through this field, set from the constructor argument.
     */
    public IMineFragmentViews views;

    /**
     * mContext is used only by getPay to read preferences; the HttpUtils methods use their own
     * Context argument.
     */
    public MineFragmentPersenter(Context context, IMineFragmentViews view) {
        this.mContext = context;
        this.views = view;
        model = new MineFragmentModel();
    }

    public void getWeiXinInfo(Context context, String requestCode) {
        // The query map is built from the request code even when the device is offline and nothing
        // is sent.
        HashMap<String, String> paranm = model.getWXLoginParanm(requestCode);
        SystemUtil.print("################getWeiXinInfo11111");
        // When offline, no request is made and onLoadFailed runs at once on the caller's thread.
        if (HttpUtils.isNetWorkConnected(context)) {
            HttpUtils.doHttpReqeust("GET", Constant.WXUrl, paranm, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String response) {
                    Gson gson = new Gson();
                    // the response carries access tokens, so it is not logged
                    SystemUtil.print("##########getWeiXinInfo");
                    // No null or code check is made, so whatever Gson produces, including null for
                    // an empty body, reaches updateWXLoginInfo.
                    WXBean wxBean = gson.fromJson(response, WXBean.class);
                    views.updateWXLoginInfo(wxBean);
                    views.onLoadSuccess();
                }

                @Override
                public void onFaileure(int ex, Exception e) {
                    views.onLoadFailed();
                }
            });
        } else {
            views.onLoadFailed();
        }
    }

    public void getWeiXinUserInfo(final Context context, final String token, String openId) {
        SystemUtil.print("##########getWeiXinUserInfo22222222");
        HashMap<String, String> paranm = model.getWXUserParanm(token, openId);
        if (HttpUtils.isNetWorkConnected(context)) {
            HttpUtils.doHttpReqeust("GET", Constant.WXUserUrl, paranm, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String response) {
                    // The body is stored before parsing, so whatever arrives becomes the cache
                    // that getWeiXinUserInfoFromCache replays from then on.
                    SharedPreferencesUtils.saveStringData(context, Constant.WXUSERJSON, response);
                    Gson gson = new Gson();
                    SystemUtil.print("##########getWeiXinUserInfo:" + response);
                    WXUserBean bean = gson.fromJson(response, WXUserBean.class);
                    views.updateWXName(bean.getNickname());
                    // updateUnion is given the profile's openid field here, not its unionid.
                    views.updateUnion(bean.getOpenid());

                    final String headerUrl = bean.getHeadimgurl();
                    // The download runs off the callback thread, and the bitmap returns as a what
                    // = 1 message for mHandler. A failed download is only printed, and the header
                    // image stays as it was.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = Util.getbitmap(headerUrl);
                                Message message = new Message();
                                message.obj = bitmap;
                                message.what = 1;
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // This is sent right after the thread starts, before the avatar has arrived.
                    views.onLoadSuccess();
                }

                @Override
                public void onFaileure(int ex, Exception e) {
                    views.onLoadFailed();
                }
            });
        } else {
            views.onLoadFailed();
        }
    }


    /**
     * Handler() binds to the Looper of the thread that builds the presenter, so updateHeaderImg
     * runs there. Messages other than what == 1 are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //处理头像
            if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
                views.updateHeaderImg(bitmap);
            }
        }
    };

    /**
     * Here the code is an int, and only 1 is accepted; on a match the view gets price3 and time.
     */
    public void getPrice() {
        addSubscribe(NetWorks.getPrice(new CommonSubscriber<PriceBean>() {
            @Override
            public void onError(Throwable t) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                // Success is signalled from onComplete, separately from the code check in onNext.
                views.onLoadSuccess();
            }

            @Override
            public void onNext(PriceBean priceBean) {
                if (priceBean != null && priceBean.getCode() == 1) {
                    views.updatePrice(priceBean.getPrice3(), priceBean.getTime());
                } else {
                    views.onLoadFailed();
                }
            }
        }));
    }

    public void getNetToken(String userName, String password) {
        SystemUtil.print("##########getNetToken:");
        long timeStamp = System.currentTimeMillis();
        // userName and a fixed string are passed to a_2.i. Its result, not the raw name, is both
        // hashed into the sign and sent as the account.
        String account = a_2.i(userName, "com.yunzhichu.gitartune");
        // The sign is the MD5 of account, the millisecond timestamp and Constant.key joined in
        // that order. For example, account a1 at time 1000 hashes "a1" + "1000" + key.
        String sign = Md5Utils.getMd5Code(account + timeStamp + Constant.key);
        // The same timestamp goes out as a string next to the sign, with the fixed "1" and "login"
        // leading the arguments; the password is passed as given.
        HashMap<String, String> paranm = model.getLoginParam("1", "login", account, timeStamp + "", password, sign);
        addSubscribe(NetWorks.getLoginDetail(new CommonSubscriber<LoginBean>() {
            @Override
            public void onError(Throwable t) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }

            @Override
            public void onNext(LoginBean loginBean) {
                // Here the code is a String matched case-insensitively against "1". The values go
                // to updateNetToken in the order apitoken, groupid, extcredits2, groupexpiry,
                // extcredits3, uid.
                if (loginBean != null && loginBean.getCode().equalsIgnoreCase("1")) {
                    views.updateNetToken(loginBean.getApitoken(), loginBean.getGroupid(), loginBean.getExtcredits2(), loginBean.getGroupexpiry(), loginBean.getExtcredits3(), loginBean.getUid());
                } else {
                    views.onLoadFailed();
                }
            }
        }, paranm));
    }


    /**
     * Returns the text between the first '(' and the next ')' of a callback(...) reply. Example:
     * callback({"openid":"o"}) yields {"openid":"o"}. A null or empty reply, or one without
     * "callback" or '(', yields "".
     */
    private String dealWithUnionData(String unionIdResult) {
        if (!TextUtils.isEmpty(unionIdResult)) {
            if (unionIdResult.contains("callback") && unionIdResult.contains("(")) {
                // The limit of 2 keeps everything after the first '(' together. If no ')' follows,
                // the remainder is returned whole, so "callback(x" yields "x".
                return unionIdResult.split("\\(", 2)[1].split("\\)", 2)[0];
            }
        }
        return "";
    }

    /**
     * The sign is passed to NetWorks.getPayState as it is; on code "1" the server message goes to
     * updatePayState.
     */
    public void getPayState(String sign) {
        addSubscribe(NetWorks.getPayState(new CommonSubscriber<PayStateBean>() {
            @Override
            public void onError(Throwable t) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }

            @Override
            public void onNext(PayStateBean payStateBean) {
                if (payStateBean != null && payStateBean.getCode().equalsIgnoreCase("1")) {
                    views.updatePayState(payStateBean.getMessage());
                } else {
                    views.onLoadFailed();
                }
            }
        }, sign));
    }

    public void getPay(String openId, String unionId, String type) {
        // The token is read at call time and falls back to empty when nothing is stored under
        // Constant.NETTOKEN.
        String token = SharedPreferencesUtils.getStringData(mContext, Constant.NETTOKEN, "");

        HashMap<String, String> paranm = model.getPayParams(token, openId, unionId, type);
        addSubscribe(NetWorks.getPay(new CommonSubscriber<PayBean>() {
            @Override
            public void onError(Throwable t) {
                views.onLoadFailed();
            }

            @Override
            public void onComplete() {
                views.onLoadSuccess();
            }

            @Override
            public void onNext(PayBean loginBean) {
                // Both code "1" and non-null data are required before updatePay; any other reply
                // is reported as a failure.
                if (loginBean != null && loginBean.getCode().equalsIgnoreCase("1") & loginBean.getData() != null) {
                    views.updatePay(loginBean.getData());
                } else {
                    views.onLoadFailed();
                }
            }
        }, paranm));
    }

    public void getUnionId(Context context, String access_token) {
        SystemUtil.print("##########getUnionId:");
        // The access token and the fixed "1" form the map that is POSTed to Constant.unionUrl.
        HashMap<String, String> paranm = model.getUnionParanm(access_token, "1");
        if (HttpUtils.isNetWorkConnected(context)) {
            HttpUtils.doHttpReqeust("POST", Constant.unionUrl, paranm, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String response) {
                    SystemUtil.print("##########getUnionId:" + response);
                    // The reply is wrapped as callback(...), and it is stripped to bare JSON
                    // before Gson parses it.
                    String json = dealWithUnionData(response);
                    Gson gson = new Gson();
                    UnionBean unionBean = gson.fromJson(json, UnionBean.class);
                    // An unwrapped reply becomes "", which Gson parses to null, so such a reply
                    // ends in onLoadFailed here.
                    if (unionBean == null) {
                        views.onLoadFailed();
                        return;
                    }
                    // The openid field of the parsed reply is what reaches updateUnion.
                    views.updateUnion(unionBean.getOpenid());
                    views.onLoadSuccess();
                }

                @Override
                public void onFaileure(int ex, Exception e) {
                    SystemUtil.print("##########Exception:" + e);
                    views.onLoadFailed();
                }
            });
        } else {
            views.onLoadFailed();
        }
    }

    /**
     * Replays the profile JSON saved by getWeiXinUserInfo. token and openId are used only when
     * nothing is cached, and a cached profile is never refreshed by this method.
     */
    public void getWeiXinUserInfoFromCache(Context context, String token, String openId) {
        String weixinuser = SharedPreferencesUtils.getStringData(context, Constant.WXUSERJSON, "");
        if (TextUtils.isEmpty(weixinuser)) {
            getWeiXinUserInfo(context, token, openId);
        } else {
            Gson gson = new Gson();
            SystemUtil.print("##########getWeiXinUserInfoFromCache:" + weixinuser);
            WXUserBean bean = gson.fromJson(weixinuser, WXUserBean.class);
            views.updateWXName(bean.getNickname());
            // As on the network path, the cached profile's openid is what goes to updateUnion.
            views.updateUnion(bean.getOpenid());
            final String headerUrl = bean.getHeadimgurl();
            // Only the URL is cached, so the avatar is downloaded again on every call.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = Util.getbitmap(headerUrl);
                        Message message = new Message();
                        message.obj = bitmap;
                        message.what = 1;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            // The name and openid were delivered synchronously, and this success precedes the
            // avatar.
            views.onLoadSuccess();
        }
    }
}
