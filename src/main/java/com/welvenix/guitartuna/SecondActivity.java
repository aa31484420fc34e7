/*
 * Runs the app's main screen: four fragments sit in a pager behind a bottom tab bar, and the
 * screen drives the login, membership and recording-permission prompts. Startup order matters:
 * initView creates the presenter and fragments, then a first popup is built so popupWindow is
 * never null when later code calls isShowing. The presenter calls back through the view
 * interfaces: updatePrice may queue a delayed message 0 on mHandler, and that message opens either
 * a login popup or a pay popup depending on the stored token. The shared field pop_type records
 * which popup was built last, and onClick uses it to decide whether a confirm or banner tap logs
 * in or pays.
 */
package com.welvenix.guitartuna;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.welvenix.guitartuna.adapter.BottomAdapter;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.customview.CustomPopupWindow;
import com.welvenix.guitartuna.customview.NoScrollViewPager;
import com.welvenix.guitartuna.fragment.HxFragment;
import com.welvenix.guitartuna.fragment.MineFragment;
import com.welvenix.guitartuna.fragment.ToolsFragment;
import com.welvenix.guitartuna.fragment.TunerFragment;
import com.welvenix.guitartuna.interfaces.MineLisenter;
import com.welvenix.guitartuna.interfaces.TunerFrLisenter;
import com.welvenix.guitartuna.mvp.persenter.SecondActivityPersenter;
import com.welvenix.guitartuna.mvp.views.ISecondActivityViews;
import com.welvenix.guitartuna.utils.CheckAudioPermission;
import com.welvenix.guitartuna.utils.PermissionUtils;
import com.welvenix.guitartuna.utils.ScreenSizeUtils;
import com.welvenix.guitartuna.utils.SettingUtil;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;
import com.welvenix.guitartuna.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager listener, the click handler for the tabs and popup buttons, and the callback
 * target for the presenter, the tuner fragment and the mine fragment.
 */
public class SecondActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener , ISecondActivityViews, MineLisenter, TunerFrLisenter {
    @BindView(R.id.activity_second_pager)
    public NoScrollViewPager          pager;
    @BindView(R.id.activity_second_tool_txt)
    public TextView                   toolsTxt;
    @BindView(R.id.activity_second_tuner_txt)
    public TextView                   tunerTxt;
    @BindView(R.id.activity_second_hx_txt)
    public TextView                   hxTxt;
    @BindView(R.id.activity_second_mine_txt)
    public TextView                   mineTxt;
    @BindView(R.id.activity_second_tool_img)
    public ImageView                  toolsImg;
    @BindView(R.id.activity_second_tuner_img)
    public ImageView                  tunerImg;
    @BindView(R.id.activity_second_hx_img)
    public ImageView                  hxImg;
    @BindView(R.id.activity_second_mine_img)
    public ImageView                  mineImg;
    @BindView(R.id.activity_second_tool_all)
    public LinearLayout               toolsAll;
    @BindView(R.id.activity_second_tuner_all)
    public LinearLayout               tunerAll;
    @BindView(R.id.activity_second_hx_all)
    public LinearLayout               hxAll;
    @BindView(R.id.activity_second_mine_all)
    public LinearLayout               mineAll;
    @BindView(R.id.activity_second_open_all)
    public LinearLayout               openAll;
    @BindView(R.id.activity_second_open)
    public TextView                   open;
    @BindView(R.id.activity_second_open_content)
    public TextView                   openContent;
    /**
     * Order fixes the tab indexes: 0 tools, 1 tuner, 2 hx, 3 mine, matching onClick and
     * setBottomState.
     */
    public   List<Fragment>   fragments;
    public BottomAdapter mAdapter;
    public TunerFragment tunerFragment;
    public HxFragment    hxFragment;
    public MineFragment  mineFragment;
    public CustomPopupWindow popupWindow;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    public long         mBackPressed;
    public static final int TIME_INTERVAL = 2000;
    /**
     * Delay in milliseconds for the timed prompt, derived from the seconds given to updatePrice;
     * -1 when the value could not be parsed.
     */
    public   int                 intralTime         = -1;
    /**
     * Set when a login popup was opened for lack of a token, so that updateMember can follow it
     * with the pay popup once.
     */
    public   boolean             isShowPop          = false;
    public SecondActivityPersenter mPersenter;
    /**
     * Null until initPermissionPop runs, hence the null checks in onClick and onPause.
     */
    public CustomPopupWindow popupWindowPermission ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.bg),false);
        initView();
        // Builds a login-type popup up front so startPayPop, updateMember and mHandler can call
        // popupWindow.isShowing without a null check.
        intedPopwindow(1);
        mPersenter.getHuoList();
    }

    /**
     * Asks the presenter for the price; the answer arrives in updatePrice, which may start the
     * timed prompt.
     */
    private void initData() {

        mPersenter.getPrice();
    }


    /**
     * Creates the presenter first because onCreate calls mPersenter.getHuoList right after this
     * returns.
     */
    private void initView() {
        mPersenter = new SecondActivityPersenter(this,this);
        fragments = new ArrayList<>();
        fragments.add(new ToolsFragment());
        tunerFragment = new TunerFragment();
        // The tuner and mine fragments register this activity as their listener, and this activity
        // also calls their methods directly.
        tunerFragment.setLisenter(this);
        fragments.add(tunerFragment);
        hxFragment = new HxFragment();
        fragments.add(hxFragment);
        mineFragment = new MineFragment();
        mineFragment.setOnMineLisenter(this);
        fragments.add(mineFragment);
        mAdapter = new BottomAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(mAdapter);
        pager.setOnPageChangeListener(this);
        mineAll.setOnClickListener(this);
        toolsAll.setOnClickListener(this);
        hxAll.setOnClickListener(this);
        tunerAll.setOnClickListener(this);
        open.setOnClickListener(this);
        openAll.setVisibility(View.GONE);
        // A limit of 10 is larger than the four pages, so the pager keeps every fragment alive and
        // the direct calls on tunerFragment and mineFragment reach a created fragment.
        pager.setOffscreenPageLimit(10);
        // Opens on the tuner tab without animation, and the bar highlight is set to match.
        pager.setCurrentItem(1 , false);
        setBottomState(1);
        pager.setNoScroll(false);
    }

    /**
     * 选中移动到第几页的时候触发此回调
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the bar highlight in step when the page changes by swiping.
        setBottomState(position);
    }

    /**
     * 切换回调
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 滚动状态变化回调
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int position;
        // Tab taps update the highlight and jump to the page without animation; popup and banner
        // buttons branch on pop_type, the type of the popup built last.
        switch (v.getId()){
            case R.id.activity_second_tool_all:
                position = 0;
                setBottomState(position);
                pager.setCurrentItem(position , false);
                break;
            case R.id.activity_second_tuner_all:
                position = 1;
                setBottomState(position);
                pager.setCurrentItem(position , false);
                break;
            case R.id.activity_second_hx_all:
                position = 2;
                setBottomState(position);
                pager.setCurrentItem(position , false);
                break;
            case R.id.activity_second_mine_all:
                position = 3;
                setBottomState(position);
                pager.setCurrentItem(position , false);
                break;
            // Cancelling the popup does not dismiss the prompt: it turns into a banner in the
            // activity, with login text when pop_type is 1 and membership text when it is 0, and
            // the tuner is told the current membership flag.
            case R.id.pop_cancle:
                if(pop_type == 1){
                    openAll.setVisibility(View.VISIBLE);
                    openContent.setText("您需要登录之后才能继续使用");
                    open.setText("点击登录");
                    tunerFragment.setMemeber(Constant.isMember);
                }
                if(pop_type == 0){
                    openAll.setVisibility(View.VISIBLE);
                    openContent.setText("您需要开通会员后继续使用");
                    open.setText("开通会员");
                    tunerFragment.setMemeber(Constant.isMember);
                }
                if(popupWindow.isShowing())
                    popupWindow.dismiss();
                break;
            // Dismisses first, then starts the WeChat login for a login popup (pop_type 1) or
            // payment for any other type.
            case R.id.pop_confirm:
                if(popupWindow.isShowing())
                    popupWindow.dismiss();
                if(pop_type == 1){
                    mineFragment.loginWeiXin();
                }else{
                    mineFragment.payWeiXin();
                }
                break;
            // The banner button follows the same pop_type choice as the popup confirm, so it acts
            // on the last popup built.
            case R.id.activity_second_open:
                if(pop_type == 1){
                    mineFragment.loginWeiXin();
                }else{
                    mineFragment.payWeiXin();
                }
                break;
            case R.id.pop_permission_cancle:
                if(popupWindowPermission!= null){
                    popupWindowPermission.dismiss();
                }
                break;
            // Closes the permission popup, then sends the user to the settings screen through
            // SettingUtil.
            case R.id.pop_permission_confirm:
                if(popupWindowPermission!= null){
                    popupWindowPermission.dismiss();
                }
                SettingUtil.GoToSetting(this);
                break;
        }
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public Context getViewContext() {
        return null;
    }

    /**
     * The presenter's permission callback, which runs the recording permission check.
     */
    @Override
    public void initPermission() {
        initPopPerssion();
    }

    /**
     * 设置底部显示状态
     */
    private void setBottomState(int position) {
        switch (position){
            case 0:
                toolsImg.setSelected(true);
                tunerImg.setSelected(false);
                hxImg.setSelected(false);
                mineImg.setSelected(false);
                toolsTxt.setSelected(true);
                tunerTxt.setSelected(false);
                hxTxt.setSelected(false);
                break;
            case 1:
                toolsImg.setSelected(false);
                tunerImg.setSelected(true);
                hxImg.setSelected(false);
                mineImg.setSelected(false);
                toolsTxt.setSelected(false);
                tunerTxt.setSelected(true);
                hxTxt.setSelected(false);
                break;
            case 2:
                toolsImg.setSelected(false);
                tunerImg.setSelected(false);
                hxImg.setSelected(true);
                mineImg.setSelected(false);
                toolsTxt.setSelected(false);
                tunerTxt.setSelected(false);
                hxTxt.setSelected(true);
                break;
            default:
                toolsImg.setSelected(false);
                tunerImg.setSelected(false);
                hxImg.setSelected(false);
                mineImg.setSelected(true);
                toolsTxt.setSelected(false);
                tunerTxt.setSelected(false);
                hxTxt.setSelected(false);
                mineTxt.setSelected(true);
                return;
        }
        mineTxt.setSelected(false);
    }

    /**
     * 再按一次退出程序
     */
    @Override
    public void onBackPressed() {
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            finish();
            return;
        } else {
            Toast.makeText(getBaseContext(), "再次点击返回键退出", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        // Drops a pending timed prompt (message 0) so it does not fire while paused, and closes an
        // open permission popup.
        super.onPause();
        mHandler.removeMessages(0);
        if ( popupWindowPermission!=null &&popupWindowPermission.isShowing()) {
            popupWindowPermission.dismiss();
        }
    }

    /**
     * 1 means the login popup and 0 the pay popup; each intedPopwindow call overwrites it.
     */
    public int          pop_type = 0;
    public boolean      isMemeber = false;
    /**
     * Becomes true once the timed prompt is scheduled; after that, onResume and a permission grant
     * no longer ask for the price again.
     */
    public boolean      isShowIntral = false;
    /**
     * Builds a new full-screen popup on each call and replaces popupWindow; it does not show it.
     * Type 1 hides the price rows and member image and uses login text, while any other type shows
     * the last price and the content string resource. The dismiss listener cancels a pending
     * message 0, so closing any popup also cancels the timed prompt.
     */
    private void intedPopwindow(int type){
        pop_type = type;
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_cancle,null);
        String content = getResources().getString(R.string.da_shang_content);
        TextView        tips_text = view.findViewById(R.id.pop_content);
        TextView        price_number = view.findViewById(R.id.pop_price_number);
        LinearLayout    price_all = view.findViewById(R.id.pop_bottom_all);
        ImageView       img = view.findViewById(R.id.pop_member);
        LinearLayout    price = view.findViewById(R.id.pop_price);

        if(type == 1){
            tips_text.setLineSpacing(1,1.5f);
            price.setVisibility(View.GONE);
            price_all.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            content = "您好，需要微信一键登录\n请前往登录";
        }else{
            // price is the value stored by updatePrice, or "2" before any update.
            price_number.setText(this.price);
            tips_text.setLineSpacing(1,1);
            price.setVisibility(View.VISIBLE);
            price_all.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }
        (popupWindow = new CustomPopupWindow.Builder(this)
                .view(view)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .addViewOnclick(R.id.pop_cancle,this)
                .addViewOnclick(R.id.pop_confirm, this)
                .setContent(R.id.pop_content,content)
                .isFocusable(true)
                .build())
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mHandler.removeMessages(0);
                    }
                });
    }

    @Override
    public void startPayPop() {
        String token = SharedPreferencesUtils.getStringData(this, Constant.NETTOKEN,"");
        if(TextUtils.isEmpty(token)){
            isShowPop = true;
            if(popupWindow.isShowing())
                return;
            intedPopwindow(1);
        }else{
            if(popupWindow.isShowing())
                return;
            intedPopwindow(0);
        }
        popupWindow.showAtLocation(pager, Gravity.CENTER,0,0);
    }

    @Override
    public void updateMember(boolean isMemeber) {
        this.isMemeber = isMemeber;
        if(pop_type == 1){
            openAll.setVisibility(View.GONE);
            tunerFragment.setMemeber(true);
        }
        if(!isMemeber && isShowPop){
            isShowPop = false;
            if(popupWindow.isShowing()){
                return;
            }
            intedPopwindow(0);
            popupWindow.showAtLocation(pager,Gravity.CENTER,0,0);
        }else if(isMemeber){
            openAll.setVisibility(View.GONE);
            tunerFragment.setMemeber(isMemeber);
        }
    }

    @Override
    public void cancleLoginOrPay(int type) {
        if(type == 0){
            openAll.setVisibility(View.VISIBLE);
            openContent.setText("您需要登录之后才能继续使用");
            open.setText("点击登录");
        }else if(type == 1){
            openAll.setVisibility(View.VISIBLE);
            openContent.setText("您需要开通会员后继续使用");
            open.setText("开通会员");
        }else{
            return;
        }
        tunerFragment.setMemeber(Constant.isMember);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(Constant.isZx){
            mineFragment.zxLogin();
        }
        if(!isShowIntral){
            initData();
        }
    }

    @Override
    public void updatePrice(String price , String times) {
        this.price = price;
        try {
            intralTime = Integer.parseInt(times) * 1000;
        }catch (Exception e){
            intralTime = -1;
            e.printStackTrace();
        }
        SystemUtil.print("#############intralTime:"+intralTime);
        if(intralTime > 0 && getRecord()) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, intralTime);
            isShowIntral = true;
        }
    }
    /**
     * Default price shown in the pay popup until updatePrice supplies one.
     */
    public String price ="2";
    /**
     * 获取录音权限
     */
    private void initPopPerssion(){
        if(getRecord()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean refuse = SharedPreferencesUtils.getBooleanData(this, Constant.PERMISSION_REFUSE,false);
            if(!refuse){
                new PermissionUtils(this);
                PermissionUtils.needPermission(PermissionUtils.MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
            }else{
                new AlertDialog.Builder(this).setMessage("需要开启权限才能使用此功能").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        }
    }

    /**
     * Checks RECORD_AUDIO through CheckAudioPermission with a fixed package name, and logs the
     * result.
     */
    public boolean getRecord(){
        String packName = "com.welvenix.guitartuna";
        boolean isRecord = CheckAudioPermission.checkPermission(this, Manifest.permission.RECORD_AUDIO, packName);
        SystemUtil.print("########isRecord:"+isRecord);

        return isRecord;
    }
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity. Message 0 is the timed prompt and follows startPayPop, except that with a
     * token it also stays quiet for members (Constant.isMember). Message 1 builds and shows the
     * permission popup in its not-granted form.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what ){
                case 0:
                    String token = SharedPreferencesUtils.getStringData(SecondActivity.this, Constant.NETTOKEN,"");
                    SystemUtil.print("#################123");
                    if(TextUtils.isEmpty(token)){
                        isShowPop = true;
                        if(popupWindow.isShowing())
                            return;
                        intedPopwindow(1);
                    }else{
                        if(popupWindow.isShowing() || Constant.isMember)
                            return;
                        intedPopwindow(0);
                    }
                    popupWindow.showAtLocation(pager, Gravity.CENTER,0,0);
                    break;
                case 1:
                    initPermissionPop(1);
                    popupWindowPermission.showAtLocation(pager, Gravity.CENTER, 0, 0);
                    break;

            }
        }
    };

    /**
     * Type 1 shows the not-granted text with both buttons; any other type shows the granted text
     * with only the confirm button. The listeners are set directly on the inflated buttons, so
     * clicks reach the pop_permission cases in onClick; there, confirm opens settings whatever the
     * type.
     */
    private void initPermissionPop(int type){
        View view = LayoutInflater.from(this).inflate(R.layout.pop_permission,null);
        TextView content = view.findViewById(R.id.pop_permission_content);
        TextView cancle  = view.findViewById(R.id.pop_permission_cancle);
        TextView confirm = view.findViewById(R.id.pop_permission_confirm);
        String confirmText = "";
        if(type==1) {
            content.setText("该应用未开启录音权限\n立即前往权限管理去设置");
            cancle.setVisibility(View.VISIBLE);
            confirmText = "前往设置";
        }else{
            content.setText("该应用已开启录音权限");
            cancle.setVisibility(View.GONE);
            confirmText = "确定";
        }
        confirm.setText(confirmText);
        popupWindowPermission =  new CustomPopupWindow.Builder(this)
                .view(view)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .isFocusable(true)
                .build();
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtils.MY_PERMISSIONS_REQUEST_RECORD_AUDIO:
                //声音录制权限申请返回结果
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("##############用户同意权限");
                    if(!isShowIntral){
                        initData();
                    }
                } else {
                    SharedPreferencesUtils.saveBooleanData(this, Constant.PERMISSION_REFUSE, true);
                }
                break;
        }
    }
    private void initAudio(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(attributes)
                    .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {

                            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                                tunerFragment.start();
                            }
                        }
                    }).build();
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            }, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
