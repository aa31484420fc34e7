/*
 * Runs the account page: it opens other screens from the menu rows, drives WeChat login and
 * membership payment, and shows the login and membership state. Login starts in loginWeiXin, and
 * the result comes back as a MessageEvent that eventMessage passes to the presenter. The
 * presenter's answers arrive through the IMineFragmentViews callbacks: updateWXLoginInfo asks for
 * the profile, updateUnion requests a server token and updateNetToken applies it. Payment starts
 * in payWeiXin, updatePay hands the order to PayUtils, and the later pay event leads to a status
 * query and updatePayState. Login values live in SharedPreferences and the membership flag in the
 * static Constant.isMember.
 */
package com.welvenix.guitartuna.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvenix.guitartuna.AboutActivity;
import com.welvenix.guitartuna.FeedBackActivity;
import com.welvenix.guitartuna.R;
import com.welvenix.guitartuna.TextWebViewActivity;
import com.welvenix.guitartuna.YinSiActivity;
import com.welvenix.guitartuna.bean.MessageEvent;
import com.welvenix.guitartuna.bean.PayBean;
import com.welvenix.guitartuna.bean.WXBean;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.customview.CustomProgress;
import com.welvenix.guitartuna.interfaces.MineLisenter;
import com.welvenix.guitartuna.mvp.persenter.MineFragmentPersenter;
import com.welvenix.guitartuna.mvp.views.IMineFragmentViews;
import com.welvenix.guitartuna.pay.PayUtils;
import com.welvenix.guitartuna.utils.DateUtils;
import com.welvenix.guitartuna.utils.RandomUtils;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;
import com.welvenix.guitartuna.utils.SystemUtil;
import com.welvenix.guitartuna.utils.ToastUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment implements IMineFragmentViews,View.OnClickListener{

    public Unbinder unbinder;

    @BindView(R.id.activity_main_header)
    public ImageView headerImg;
    @BindView(R.id.activity_main_name)
    public TextView state;
    @BindView(R.id.activity_main_exit)
    public TextView exit;
    @BindView(R.id.activity_main_ds)
    public TextView ds;
    @BindView(R.id.activity_main_yinsi)
    public LinearLayout yinsi;
    @BindView(R.id.activity_main_jc)
    public LinearLayout jc;
    @BindView(R.id.activity_main_zx)
    public LinearLayout zx;
    @BindView(R.id.activity_main_feedback)
    public LinearLayout feedback;
    @BindView(R.id.activity_main_yhxy)
    public LinearLayout yhxy;
    @BindView(R.id.activity_main_about)
    public LinearLayout about;

    //加载框
    public CustomProgress mDialog;
    /**
     * Created in initView with this fragment as its view. Every network request goes through it.
     */
    public MineFragmentPersenter mPersenter;
    /**
     * Set from outside through setOnMineLisenter and may stay null, so each use checks it first.
     * It receives the pay-popup request, cancellations and the membership flag.
     */
    public MineLisenter lisenter;

    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI api;
    /**
     * token, expires_in and openId mirror the values cached in SharedPreferences. openId actually
     * holds the unionid, and all three must be non-empty for initData to restore a login.
     */
    public String token;
    public String uid;
    public String expires_in;
    public String openId;
    /**
     * Replaced on every loginWeiXin call. Because it is static, one value is shared by all
     * instances of this fragment.
     */
    public static String uuid;
    /**
     * Kept from the last updatePay so the later payment-result event can query the order by its
     * out_trade_no.
     */
    public PayBean.Data payData;
    /**
     * Random name made in updateUnion and sent with the unionid when requesting the server token.
     */
    public String uname;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Order matters: binding must come first because initView uses the bound views. initView
        // creates the presenter that initData needs, and initWeiXin sets up api before any click
        // can reach loginWeiXin.
        initView();
        initWeiXin();
        initData();
        return view;
    }

    /**
     * Restores an earlier login without user action by asking the presenter for user info from the
     * cached token and unionid. If any one of the three values is empty, no request is made and
     * the guest view stays. updatePayState calls this again after a successful payment.
     */
    private void initData() {
       token = SharedPreferencesUtils.getStringData(getActivity(), Constant.QQTOKEN,"");
       expires_in = SharedPreferencesUtils.getStringData(getActivity(), Constant.EXPIRESIN,"");
       openId = SharedPreferencesUtils.getStringData(getActivity(), Constant.OPENID,"");
        if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openId))
            mPersenter.getWeiXinUserInfoFromCache(getActivity(),token,openId);
    }

    private void initView() {
        // Registered here and unregistered in onDestroyView, so each view creation pairs one
        // register with one unregister.
        EventBus.getDefault().register(this);
        mPersenter = new MineFragmentPersenter(getContext(),this);
        exit.setOnClickListener(this);
        ds.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        jc.setOnClickListener(this);
        feedback.setOnClickListener(this);
        about.setOnClickListener(this);
        zx.setOnClickListener(this);
        yhxy.setOnClickListener(this);
        // Long-pressing the avatar copies the user id. Returning true consumes the press, so no
        // regular click follows.
        headerImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // uid is only set by updateNetToken and cleared by logout, so the ID can be copied
                // only while logged in.
                if(TextUtils.isEmpty(uid)){
                    Toast.makeText(getActivity(),"请登录后复制",Toast.LENGTH_LONG).show();
                }else{
                    copy(uid, getActivity());
                    Toast.makeText(getActivity(),"用户ID复制成功",Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
    }

    /**
     * Puts the trimmed text on the clipboard. content must not be null, which the only caller
     * ensures by checking uid first.
     */
    private void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content.trim());
    }

    /**
     * 初始化微信接口
     */
    private void initWeiXin(){
        // 通过WXAPIFactory工厂获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        // Registration with the app id happens here, before any loginWeiXin call can send a
        // request through api.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 关闭加载数据dialog
     */
    public void closeProgressDialog() {
        // The null check makes repeated calls harmless. Clearing the field marks that no dialog is
        // open.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Receives login and payment results on the main thread. Login type 2 means a WeChat login,
     * and any other type is treated as payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(MessageEvent event) {

        if(event!=null){
            String state = event.getState();
            SystemUtil.print("################eventMessage:"+event.getLoginType());
            // State "0" is success. A login passes the auth code to the presenter, while a payment
            // shows the dialog and queries the stored order's status.
            if(state.equalsIgnoreCase("0")){//成功
                if(event.getLoginType()==2){//微信登录
                    SystemUtil.print("################eventMessage");
                    mPersenter.getWeiXinInfo(getActivity(), event.getCode());
                }else{//微信支付
                    // The dialog stays up until updatePayState, onLoadFailed or onLoadSuccess
                    // closes it.
                    showProgressDialog();
                    mPersenter.getPayState(payData.getOut_trade_no());
                }
            }else{
                // Every branch below assigns toast, so it can be shown once after the if-else
                // chain. "-2" means cancelled. Any other failure reports a refused authorization
                // for login, bad parameters for pay type 1 and a cancelled payment for other
                // types. Each failure tells the listener 0 for login or 1 for payment.
                Toast toast;
                if(state.equalsIgnoreCase("-2")){//取消
                    if(event.getLoginType()==2){
                        if(lisenter!=null){
                            lisenter.cancleLoginOrPay(0);//登录
                        }
                        toast = ToastUtil.getlongToast(getActivity(),"登录取消");
                    }else{
                        if(lisenter!=null){
                            lisenter.cancleLoginOrPay(1);//充值
                        }
                        toast = ToastUtil.getlongToast(getActivity(),"支付取消");
                    }
                }else{
                    if(event.getLoginType()==2){
                        if(lisenter!=null){
                            lisenter.cancleLoginOrPay(0);//登录
                        }
                        toast = ToastUtil.getlongToast(getActivity(),"微信授权被拒绝");
                    }else{
                        if(event.getLoginType()==1){
                            if(lisenter!=null){
                                lisenter.cancleLoginOrPay(1);
                            }
                            toast = ToastUtil.getlongToast(getActivity(),"支付参数有误");
                        }else{
                            if(lisenter!=null){
                                lisenter.cancleLoginOrPay(1);
                            }
                            toast = ToastUtil.getlongToast(getActivity(),"支付取消");
                        }
                    }

                }
               toast.show();
            }
        }
    }

    @Override
    public Context getViewContext() {
        return null;
    }



    @Override
    public void onDestroyView() {
        // Drops the bound views and the EventBus registration made in initView. After this, events
        // no longer reach eventMessage.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        // Each row opens a page with the url and title it needs. TextWebViewActivity also gets
        // type 0 for the privacy policy and 1 for the user agreement.
        switch (v.getId()){
            //开通充值会员
            case R.id.activity_main_ds:
                if(lisenter!=null)
                    lisenter.startPayPop();
                break;
            //隐私协议
            case R.id.activity_main_yinsi:
                startActivity(new Intent(getActivity(),TextWebViewActivity.class).putExtra("url",Constant.yinsi).putExtra("type",0).putExtra("title","隐私政策"));
                break;
            //注销
            case R.id.activity_main_zx:
                startActivity(new Intent(getActivity(),YinSiActivity.class).putExtra("url",Constant.zhuXiao).putExtra("title","账号注销"));
                break;
            //调音教程
            case R.id.activity_main_jc:
                startActivity(new Intent(getActivity(),YinSiActivity.class).putExtra("url",Constant.TYJC).putExtra("title","调音教程"));
                break;
            //反馈
            case R.id.activity_main_feedback:
                startActivity(new Intent(getActivity(),FeedBackActivity.class));
                break;
            //用户协议
            case R.id.activity_main_yhxy:
                startActivity(new Intent(getActivity(),TextWebViewActivity.class).putExtra("url",Constant.serviceUrl).putExtra("type",1).putExtra("title","用户协议"));
                break;
            //关于
            case R.id.activity_main_about:
                startActivity(new Intent(getActivity(),AboutActivity.class));
                break;
            case R.id.activity_main_exit:
                // The button text doubles as the login state. updateLoginButton shows the login
                // label only when logged out, so the text decides whether a click logs in or logs
                // out.
                if(exit.getText().toString().equalsIgnoreCase("微信登录")){//登录
                    loginWeiXin();
                }else{
                    // Clears the cached WeChat values, the server token and the user id. After
                    // that, initData makes no request and payWeiXin asks for a login.
                    headerImg.setImageResource(R.mipmap.header_default);
                    state.setText("Hi,游客");
                    SharedPreferencesUtils.saveStringData(getActivity(), Constant.QQTOKEN,"");
                    SharedPreferencesUtils.saveStringData(getActivity(),Constant.EXPIRESIN,"");
                    SharedPreferencesUtils.saveStringData(getActivity(), Constant.OPENID,"");
                    SharedPreferencesUtils.saveStringData(getActivity(), Constant.NETTOKEN,"");
                    uid = null;
                    updateLoginButton(1);
                }
                break;
        }



    }


    @Override
    public void updateHeaderImg(Bitmap bitmap) {
        headerImg.setImageBitmap(bitmap);
    }

    @Override
    public void updateWXName(String name) {
        state.setText(name);
    }


    @Override
    public void updatePrice(String price, String little) {
    }

    /**
     * Keeps the order for the later status query, then hands it to PayUtils. getInstance runs with
     * the activity before the static pay call.
     */
    @Override
    public void updatePay(PayBean.Data payData) {
        this.payData = payData;
        PayUtils.getInstance(getActivity());
        PayUtils.pay(1,payData);
    }

    @Override
    public void updatePayState(String state) {
        closeProgressDialog();
        if(state.equalsIgnoreCase("SUCCESS")){
            ToastUtil.getlongToast(getActivity(),"支付成功").show();
            initData();
        }else{
            ToastUtil.getlongToast(getActivity(),"支付失败").show();
        }
    }


    @Override
    public void updateWXLoginInfo(WXBean data) {
        token = data.getAccess_token();
        expires_in = data.getExpires_in();
        openId = data.getUnionid();
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.QQTOKEN,token);
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.EXPIRESIN,expires_in);
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.OPENID,openId);
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.LOGINTYPE,"2");
        mPersenter.getWeiXinUserInfo(getActivity(),data.getAccess_token(),data.getOpenid());
    }

    //更新用户信息回调
    @Override
    public void updateUnion(String unionid) {
        // Each login makes a fresh random user name and sends it with the unionid to get a server
        // token.
        uname = RandomUtils.getRundom();
        System.out.println("##########uname:"+uname);
        mPersenter.getNetToken(unionid,uname);
    }

    //获取用户token
    @Override
    public void updateNetToken(String token, String member, String username, String expiretime, String open_id,String uid) {
        // Stores the server token and uid, then works out membership from the member code.
        // isMember starts true. Codes 21, 9 and 15 clear it, and code 22 keeps it only while
        // expiretime has not passed.
        SharedPreferencesUtils.saveStringData(getActivity(),Constant.NETTOKEN,token);
        this.uid = uid;
        Constant.isMember = true;
        String vip = "普通用户";
        if(member.equalsIgnoreCase("21")){//普通用户
            vip = "普通用户";
            Constant.isMember = false;
        }else if(member.equalsIgnoreCase("22")){//会员
            if(!TextUtils.isEmpty(expiretime)){
                long time = Long.parseLong(expiretime);
                // The length picks the unit. 1700000000000 has 13 digits and is compared with
                // currentTimeMillis, while 1700000000 has 10 and is compared with seconds since
                // the epoch. Any other length, or an empty value, means not a member.
                if(expiretime.length()==13){
                    if(time>=System.currentTimeMillis()){
                        vip="会员用户";
                    }else{
                        Constant.isMember = false;
                    }
                }else if(expiretime.length()==10){
                    long l = System.currentTimeMillis() / 1000;
                    if(time>=l){
                        vip="会员用户";
                    }else{
                        Constant.isMember = false;
                    }
                }else{
                    Constant.isMember = false;
                }
            }else{
                Constant.isMember = false;
            }
        }else if(member.equalsIgnoreCase("9")){
            Constant.isMember = false;
        }else if(member.equalsIgnoreCase("15")){
            Constant.isMember = false;
        }
        // The listener gets the final flag once per token update.
        if(lisenter!=null)
            lisenter.updateMember(Constant.isMember);
        try {
            // Appends the level, uid and formatted expiry to the name already shown. If building
            // this line throws, the exception is printed and the login still completes below.
            state.setText(state.getText()+"("+vip+")\nID:"+uid+"\n时间:"+DateUtils.timeslashData(expiretime));
            System.out.println("##############vip:"+vip);
        }catch (Exception e){
            e.printStackTrace();

        }

        updateLoginButton(0);
        Toast t = ToastUtil.getlongToast(getActivity(),"登录成功");
        t.show();
    }

    public void setOnMineLisenter(MineLisenter lisenter){
        this.lisenter = lisenter;
    }


    @Override
    public void onLoadFailed() {
        // Closing the dialog first means a failed pay query does not leave the progress dialog up.
        closeProgressDialog();
        Toast.makeText(getActivity(),"网络开小差,请检查网络",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoadSuccess() {
        closeProgressDialog();
    }



    /**
     * 微信登录
     */
    public void loginWeiXin() {
        System.out.println("#########loginWeiXin ");
        // Returns early with a toast when the WeChat app is missing. Otherwise it sends an auth
        // request for the snsapi_userinfo scope with a new random state, and eventMessage handles
        // the result as login type 2.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show();
            return;
        }
        //app发送消息给微信，使用返回到第三方应用的state验证app发送的当前请求
        uuid = UUID.randomUUID().toString();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = uuid;
        System.out.println("#########state: "+uuid);
        api.sendReq(req);
    }

    /**
     * 根据微信登录返回值更新登录按钮
     * @param state
     */
    private void updateLoginButton(int state){
        // A value of 1 shows the login label and any other value the logout label. onClick
        // compares against the login label's text, so the two strings must stay in sync.
        if(state==1){
            exit.setText("微信登录");
        }else{
            exit.setText("退出登录");
        }
    }

    /**
     * 微信支付
     */
    public void payWeiXin() {
        // Requires a stored server token, so only logged-in users reach the order request. The
        // presenter gets the fixed values shown plus the pay id resource.
        String stringData = SharedPreferencesUtils.getStringData(getActivity(), Constant.NETTOKEN,"");
        if(TextUtils.isEmpty(stringData)){
            Toast.makeText(getActivity(),"请先微信登录",Toast.LENGTH_LONG).show();
            return;
        }
        mPersenter.getPay("10",getActivity().getString(R.string.pay_id),"ai调音器-年费会员");
    }
    public void showProgressDialog() {
        // Closes any open dialog first, so only one is tracked. The cancel listener clears the
        // field when the user dismisses the dialog, so closeProgressDialog will not dismiss it
        // again.
        closeProgressDialog();
        mDialog = CustomProgress.show(getActivity(), getResources().getString(R.string.progress_content), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialog = null;
            }
        });
    }


    //外部重置登录态
    public void zxLogin(){
        // Runs the same reset as logging out, but only while Constant.isZx is set. The flag is
        // cleared afterwards, so later calls do nothing until something sets it again.
        if(Constant.isZx){
            headerImg.setImageResource(R.mipmap.header_default);
            state.setText("Hi,游客");
            SharedPreferencesUtils.saveStringData(getActivity(), Constant.QQTOKEN,"");
            SharedPreferencesUtils.saveStringData(getActivity(),Constant.EXPIRESIN,"");
            SharedPreferencesUtils.saveStringData(getActivity(), Constant.OPENID,"");
            SharedPreferencesUtils.saveStringData(getActivity(), Constant.NETTOKEN,"");
            uid = null;
            updateLoginButton(1);
            Constant.isZx = false;
        }
    }
}
