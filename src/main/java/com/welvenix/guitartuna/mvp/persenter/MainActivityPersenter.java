/*
 * Loads account, price and payment data for an IMainActivityViews and reports every outcome back
 * to it as specific updates plus onLoadSuccess or onLoadFailed. Profile and union-id requests go
 * through HttpUtils after a connectivity check, while price, login, pay and pay-state requests go
 * through NetWorks and are registered with addSubscribe from BasePresenter. getWeiXinUserInfo
 * caches the raw profile JSON in SharedPreferences, and getWeiXinUserInfoFromCache replays it.
 * Avatar bitmaps are downloaded on a plain thread and returned through mHandler. getPay reads the
 * token stored under Constant.NETTOKEN at the moment it is called.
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
import com.welvenix.guitartuna.mvp.model.MainActivityModel;
import com.welvenix.guitartuna.mvp.views.IMainActivityViews;
import com.welvenix.guitartuna.network.CommonSubscriber;
import com.welvenix.guitartuna.network.NetWorks;
import com.welvenix.guitartuna.utils.HttpUtils;
import com.welvenix.guitartuna.utils.Md5Utils;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;
import com.welvenix.guitartuna.utils.SystemUtil;
import com.welvenix.guitartuna.utils.Util;

import java.util.HashMap;

public class MainActivityPersenter extends BasePresenter<IMainActivityViews> {
    public MainActivityModel model;
    public Context mContext;
    /**
     * Every callback in this class reports through this field, set from the constructor argument.
     */
    public IMainActivityViews views;

    /**
     * mContext is used only by getPay to read preferences; the HttpUtils methods use the Context
     * passed to them instead.
     */
    public MainActivityPersenter(Context context, IMainActivityViews view) {
        this.mContext = context;
        this.views = view;
        model = new MainActivityModel();
    }

    public void getWeiXinInfo(Context context, String requestCode) {
        // The query map is built from the request code before the connectivity check, so it is
        // built even when nothing is sent.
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
                    // No null or code check is made here, so whatever Gson produces, including
                    // null for an empty body, reaches updateWXLoginInfo.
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

    /**
     * Fetches the profile for token and openId, caches its JSON, sends the nickname and unionid to
     * the view, then starts the avatar download.
     */
    public void getWeiXinUserInfo(final Context context, final String token, String openId) {
        SystemUtil.print("##########getWeiXinUserInfo22222222");
        HashMap<String, String> paranm = model.getWXUserParanm(token, openId);
        if (HttpUtils.isNetWorkConnected(context)) {
            HttpUtils.doHttpReqeust("GET", Constant.WXUserUrl, paranm, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String response) {
                    // The body is saved before it is parsed, so whatever arrives becomes the cache
                    // that getWeiXinUserInfoFromCache reads from then on.
                    SharedPreferencesUtils.saveStringData(context, Constant.WXUSERJSON, response);
                    Gson gson = new Gson();
                    SystemUtil.print("##########getWeiXinUserInfo:" + response);
                    WXUserBean bean = gson.fromJson(response, WXUserBean.class);
                    views.updateWXName(bean.getNickname());
                    views.updateUnion(bean.getUnionid());

                    final String headerUrl = bean.getHeadimgurl();
                    // The download runs off the callback thread. The bitmap comes back as a what =
                    // 1 message so that mHandler can pass it to the view. A failed download is
                    // only printed, and the header image is left unchanged.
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
                    // This is sent right after the thread starts, so the view hears of success
                    // before the avatar arrives.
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
     * Handler() binds to the Looper of the thread that constructs the presenter, so
     * updateHeaderImg runs there rather than on the download thread. Only what == 1 is acted on.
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
                // Success is signalled from onComplete, separately from the code check that onNext
                // makes.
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
        // The sign is the MD5 of userName, the millisecond timestamp and Constant.key joined in
        // that order. For example, user u1 at time 1000 hashes "u1" + "1000" + key.
        String sign = Md5Utils.getMd5Code(userName + timeStamp + Constant.key);
        // The same timestamp, as a string, goes into the parameters next to the sign, with the
        // fixed "1" and "login" as the first two arguments.
        HashMap<String, String> paranm = model.getLoginParam("1", "login", userName, timeStamp + "", password, sign);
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
                // Here the code is a String matched case-insensitively against "1". The six values
                // go to updateNetToken in the order apitoken, groupid, extcredits2, groupexpiry,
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
     * Unwraps a callback(...) reply by returning the text between the first '(' and the next ')'.
     * Example: callback({"unionid":"u"}) yields {"unionid":"u"}. A null or empty reply, or one
     * without "callback" or '(', yields "".
     */
    private String dealWithUnionData(String unionIdResult) {
        if (!TextUtils.isEmpty(unionIdResult)) {
            if (unionIdResult.contains("callback") && unionIdResult.contains("(")) {
                // The limit of 2 keeps everything after the first '(' together. If no ')' follows,
                // the whole remainder is returned, so "callback(x" yields "x", and "callback("
                // yields "".
                return unionIdResult.split("\\(", 2)[1].split("\\)", 2)[0];
            }
        }
        return "";
    }

    /**
     * The sign is handed to NetWorks.getPayState as it is; on code "1" the server message goes to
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
        // The token is read at call time and falls back to empty when nothing is stored, so it
        // reflects whatever was saved last.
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
                // Both code "1" and non-null data are needed before updatePay; any other reply is
                // reported as a failure.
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
        // The fixed "1" goes to getUnionParanm with the token, and the map is sent by POST to
        // Constant.unionUrl.
        HashMap<String, String> paranm = model.getUnionParanm(access_token, "1");
        if (HttpUtils.isNetWorkConnected(context)) {
            HttpUtils.doHttpReqeust("POST", Constant.unionUrl, paranm, new HttpUtils.StringCallback() {
                @Override
                public void onSuccess(String response) {
                    SystemUtil.print("##########getUnionId:" + response);
                    // The reply arrives wrapped as callback(...), and dealWithUnionData strips the
                    // wrapper so that Gson sees bare JSON.
                    String json = dealWithUnionData(response);
                    Gson gson = new Gson();
                    UnionBean unionBean = gson.fromJson(json, UnionBean.class);
                    // A reply without the wrapper becomes "", and Gson returns null for empty
                    // input, so this check turns that case into onLoadFailed.
                    if (unionBean == null) {
                        views.onLoadFailed();
                        return;
                    }
                    views.updateUnion(unionBean.getUnionid());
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
     * Uses the profile JSON cached by getWeiXinUserInfo. token and openId matter only when nothing
     * is cached and the network path is taken. Once a profile is cached, this method never
     * refreshes it.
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
            views.updateUnion(bean.getUnionid());
            final String headerUrl = bean.getHeadimgurl();
            // Only the avatar URL is cached, not the image, so the bitmap is downloaded again on
            // each call.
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
            // The name and unionid have already been delivered synchronously, and this success is
            // likewise sent before the avatar arrives.
            views.onLoadSuccess();
        }
    }
}
