/*
 * Hosts the tuner screen and the account and payment flows around it. A Tuner draws into the bound
 * Display and reports levels to the VoiceLineView, while Display callbacks update the note and
 * frequency text and play a chime. WeChat login and payment results arrive as MessageEvents over
 * EventBus and are passed to the presenter, which reports back through the IMainActivityViews
 * callbacks. A Handler message acts as a popup timer: it is armed after intralTime ms in onResume,
 * updatePrice and on every popup dismissal, and cancelled in onPause.
 */
package com.welvenix.guitartuna;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvenix.guitartuna.adapter.AutoPollAdapter;
import com.welvenix.guitartuna.bean.MessageEvent;
import com.welvenix.guitartuna.bean.PayBean;
import com.welvenix.guitartuna.bean.WXBean;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.core.Audio;
import com.welvenix.guitartuna.customview.AutoPollRecyclerView;
import com.welvenix.guitartuna.customview.CustomPopupWindow;
import com.welvenix.guitartuna.customview.CustomProgress;
import com.welvenix.guitartuna.customview.VoiceLineView;
import com.welvenix.guitartuna.interfaces.DisplayLisenter;
import com.welvenix.guitartuna.interfaces.TunerFbLisenter;
import com.welvenix.guitartuna.mvp.persenter.MainActivityPersenter;
import com.welvenix.guitartuna.mvp.views.IMainActivityViews;
import com.welvenix.guitartuna.pay.PayUtils;
import com.welvenix.guitartuna.utils.DateUtils;
import com.welvenix.guitartuna.utils.PermissionUtils;
import com.welvenix.guitartuna.utils.RandomUtils;
import com.welvenix.guitartuna.utils.ScreenSizeUtils;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;
import com.welvenix.guitartuna.utils.StatusBarUtils;
import com.welvenix.guitartuna.utils.SystemUtil;
import com.welvenix.guitartuna.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, IMainActivityViews {
    @BindView(R.id.activity_main_menu)
    ImageView menu;
    @BindView(R.id.activity_main_exit)
    TextView exit;
    @BindView(R.id.activity_main_setting)
    ImageView setting;
    @BindView(R.id.activity_main_ds)
    TextView ds;
    @BindView(R.id.activity_main_yinsi)
    LinearLayout yinsi;
    @BindView(R.id.activity_main_jc)
    LinearLayout jc;
    @BindView(R.id.activity_main_guitar)
    TextView guitar;
    @BindView(R.id.activity_main_qtyq)
    TextView qtyq;
    @BindView(R.id.activity_main_ykll)
    TextView ykll;
    @BindView(R.id.activity_main_recycle)
    AutoPollRecyclerView autoPollRecyclerView;
    @BindView(R.id.activity_main_header)
    ImageView headerImg;
    @BindView(R.id.activity_main_name)
    TextView state;
    @BindView(R.id.activity_main_drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.activity_main_bottom)
    ImageView bottom;
    @BindView(R.id.activity_main_feedback)
    LinearLayout feedback;
    @BindView(R.id.activity_main_zx)
    LinearLayout zx;
    @BindView(R.id.activity_main_display)
    Display display;
    @BindView(R.id.activity_main_display_txt)
    TextView displayTxt;
    @BindView(R.id.activity_main_display_hz)
    TextView hzTxt;
    @BindView(R.id.activity_main_voicLine)
    VoiceLineView voicLine;

    private MainActivityPersenter mPersenter;
    /**
     * Set true by the SoundPool load listener; until then updateMiddlePosition neither plays the
     * chime nor tracks positions.
     */
    private boolean loadCpmplate = false;
    /**
     * Sample id returned by SoundPool.load, passed to play for the chime.
     */
    private int blingSoundId;
    private SoundPool mSoundPool;
    /**
     * Last middle position seen after the sound loaded; -1 means none yet, so the first arrival in
     * the band counts as entering it.
     */
    private int lastPosition = -1;
    /**
     * 0 means the price popup, 1 the login prompt; set by intedPopwindow and read by the
     * pop_cancle and pop_confirm click cases.
     */
    private int pop_type = 0;
    /**
     * Replaced by a new instance on every intedPopwindow call, so later isShowing and dismiss
     * calls act on the most recently built popup.
     */
    private CustomPopupWindow popupWindow;
    /**
     * Shown in the type 0 popup; holds "2" until updatePrice supplies the server value, and the
     * popup only shows a new value once it is rebuilt.
     */
    private String price = "2";
    private String token;
    private String openId;
    private String expires_in;
    private IWXAPI api;


    /**
     * Public static, so it can be read without an instance; holds the state string of the latest
     * login request.
     */
    public static String uuid;
    private String uname;


    /**
     * Filled by updateNetToken; a long press on the menu icon copies it to the clipboard.
     */
    private String uid;
    private CustomProgress mDialog;
    /**
     * Set by updatePay; a successful non-login MessageEvent reads its out_trade_no to query the
     * payment result.
     */
    private PayBean.Data payData;
    /**
     * Popup timer delay in ms; 120000 is two minutes. updatePrice replaces it with seconds times
     * 1000, so "90" gives 90000.
     */
    private int intralTime = 120000;
    /**
     * Becomes true only when updateNetToken receives type "22"; while true the timer never shows
     * the price popup.
     */
    private boolean isMemeber = false;
    /**
     * Set when the timer fires with no network token stored, so that updateNetToken can show the
     * price popup once after login.
     */
    private boolean isShowPop = false;
    /**
     * Message 0 is the popup timer. With no network token it shows the login prompt unless a popup
     * is already showing; with a token it shows the price popup only to non-members. Nothing here
     * re-sends the message; the popup's dismiss listener does that.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (TextUtils.isEmpty(SharedPreferencesUtils.getStringData(MainActivity.this, Constant.NETTOKEN, ""))) {
                    isShowPop = true;
                    if (popupWindow.isShowing()) {
                        return;
                    }
                    intedPopwindow(1);
                    popupWindow.showAtLocation(setting, Gravity.CENTER, 0, 0);
                } else {
                    if (!popupWindow.isShowing() && !isMemeber) {
                        intedPopwindow(0);
                        popupWindow.showAtLocation(setting, Gravity.CENTER, 0, 0);
                    }
                }
            }
        }
    };
    private Tuner tuner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        StatusBarUtils.with(this).init();
        // initView runs first because it creates mPersenter and the Tuner, which initData and
        // onResume use.
        initView();
        initPerssion();
        initSoundPoool();
        initBottom();
        // Builds a popup up front so that popupWindow is not null when the timer or a click
        // reaches it.
        intedPopwindow(0);
        initWeiXin();
        initData();
    }

    private void initPerssion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new PermissionUtils(this);
            // Only the first grant result is checked in onRequestPermissionsResult.
            PermissionUtils.needPermission(PermissionUtils.MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs the outcome; a denial changes nothing else on this screen.
        switch (requestCode) {
            case PermissionUtils.MY_PERMISSIONS_REQUEST_RECORD_AUDIO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("用户同意权限", "user granted the permission!");
                    System.out.println("##############用户同意权限");
                } else {
                    Log.i("用户不同意权限", "user denied the permission!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores cached WeChat credentials; the cache lookup runs only when the token, expiry and id
     * are all non-empty. The price request is always sent. Also re-run after a successful payment
     * to refresh the account state.
     */
    private void initData() {
        token = SharedPreferencesUtils.getStringData(this, Constant.QQTOKEN, "");
        expires_in = SharedPreferencesUtils.getStringData(this, Constant.EXPIRESIN, "");
        openId = SharedPreferencesUtils.getStringData(this, Constant.OPENID, "");
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openId)) {
            mPersenter.getWeiXinUserInfoFromCache(this, token, openId);
        }
        mPersenter.getPrice();
    }

    private void initWeiXin() {
        // The IWXAPI instance is kept for loginWeiXin, which checks installation and sends the
        // auth request through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Type 1 hides the price row, the bottom buttons and the member image and replaces the message
     * text with a login prompt. Any other type shows the current price with normal line spacing.
     * Both cancel and confirm clicks route to onClick.
     */
    private void intedPopwindow(int type) {
        this.pop_type = type;
        View popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_cancle, null);
        String msg = getResources().getString(R.string.da_shang_content);
        TextView content = popupView.findViewById(R.id.pop_content);
        TextView priceTxt = popupView.findViewById(R.id.pop_price_number);
        LinearLayout llAll = popupView.findViewById(R.id.pop_bottom_all);
        ImageView member = popupView.findViewById(R.id.pop_member);
        LinearLayout lineprice = popupView.findViewById(R.id.pop_price);
        if (type == 1) {
            content.setLineSpacing(1.0f, 1.5f);
            lineprice.setVisibility(View.GONE);
            llAll.setVisibility(View.GONE);
            member.setVisibility(View.GONE);
            msg = "您好，需要微信一键登录\n请前往登录";
        } else {
            priceTxt.setText(price);
            content.setLineSpacing(1.0f, 1.0f);
            lineprice.setVisibility(View.VISIBLE);
            llAll.setVisibility(View.VISIBLE);
            member.setVisibility(View.VISIBLE);
        }
        // Sized to the full screen width and height taken from ScreenSizeUtils.
        popupWindow = new CustomPopupWindow.Builder(MainActivity.this).view(popupView)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .addViewOnclick(R.id.pop_cancle, this)
                .addViewOnclick(R.id.pop_confirm, this)
                .setContent(R.id.pop_content, msg)
                .isFocusable(true)
                .build();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removing first keeps at most one pending timer message, so each dismissal
                // restarts the full intralTime countdown.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, intralTime);
            }
        });
    }

    /**
     * Sets the chime up as an alarm-usage sound with audibility enforced, allowing up to five
     * simultaneous streams.
     */
    private void initSoundPoool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                .setLegacyStreamType(AudioManager.STREAM_ALARM)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(attributes)
                .build();
        // Loading is asynchronous; the listener below sets loadCpmplate when the sample finishes.
        blingSoundId = mSoundPool.load(this, R.raw.tuner_bling, 1);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadCpmplate = true;
            }
        });
    }

    /**
     * Sizes the bottom image from the screen width with integer arithmetic: 7/8 of it for width
     * and 2/3 of that for height. A 1080 px width gives 945 × 630.
     */
    private void initBottom() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottom.getLayoutParams();
        params.width = ScreenSizeUtils.getScreenSize()[0] * 7 / 8;
        params.height = ScreenSizeUtils.getScreenSize()[0] * 7 / 8 * 2 / 3;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        bottom.setLayoutParams(params);
    }

    /**
     * Registers with EventBus before anything else so eventMessage can receive login and payment
     * results. The Tuner callback casts the level to int, truncating, so 42.7 becomes 42 on the
     * VoiceLineView.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        mPersenter = new MainActivityPersenter(this, this);
        stopOther();
        setting.setOnClickListener(this);
        tuner = new Tuner(this, display, new TunerFbLisenter() {
            @Override
            public void updateFb(double db) {
                voicLine.setVolume((int) db);
            }
        });
        // A vertical layout with an auto-polling adapter; start() begins the automatic scrolling.
        autoPollRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        AutoPollAdapter autoPollAdapter = new AutoPollAdapter(this);
        autoPollRecyclerView.setAdapter(autoPollAdapter);
        autoPollRecyclerView.start();

        display.setDisplayLisenter(new DisplayLisenter() {
            @Override
            public void updateNote(String symbol) {
                if (TextUtils.isEmpty(symbol)) {
                    return;
                }
                displayTxt.setText(symbol);
            }

            @Override
            public void updateHz(float hz) {
                // Rounds half up to two decimals, then drops the last character of the text.
                // Example: 82.4069 becomes "82.41", then "82.4"; 110 becomes "110.00", then
                // "110.0".
                BigDecimal bg = new BigDecimal(hz);
                String content = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                content = content.substring(0, content.length() - 1);
                if (content.equalsIgnoreCase("0.")) {
                    content = "0.0";
                }
                hzTxt.setText(content + " Hz");
            }

            @Override
            public void updateMiddlePosition(int position) {
                // The sound plays only after SoundPool reports the sample loaded. Until then
                // lastPosition is not updated either.
                if (loadCpmplate) {
                    // Plays once when the position enters 7–9 from outside that band, not on every
                    // update inside it. lastPosition starts at -1, so the first arrival also plays.
                    // autoPause stops any stream still sounding before the new one starts.
                    if (position == 7 || position == 8 || position == 9) {
                        if (lastPosition != 7 && lastPosition != 8 && lastPosition != 9) {
                            mSoundPool.autoPause();
                            mSoundPool.play(blingSoundId, 1, 1, 0, 0, 1f);
                        }
                    }
                    lastPosition = position;
                }
            }
        });

        menu.setOnClickListener(this);
        exit.setOnClickListener(this);
        ds.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        jc.setOnClickListener(this);
        guitar.setOnClickListener(this);
        ykll.setOnClickListener(this);
        qtyq.setOnClickListener(this);
        feedback.setOnClickListener(this);
        zx.setOnClickListener(this);

        // Starts with the qtyq tab selected.
        setBottomState(0);
        // The long-press handler returns true to consume the event, so a long press does not also
        // fire the click that opens the drawer.
        menu.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TextUtils.isEmpty(uid)) {
                    Toast.makeText(MainActivity.this, "复制失败", Toast.LENGTH_LONG).show();
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", uid));
                    Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
    }

    /**
     * 关闭其他声音播放 如QQ音乐等
     */
    private void stopOther() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                // Asks for transient audio focus with no listener, so later focus changes are not
                // observed; a failure is only printed.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * State "0" is success, "-2" is cancel and anything else is failure. loginType 2 marks a login
     * result and any other value a payment. A successful login passes its code to the presenter; a
     * successful payment shows the progress dialog and queries the order state. On failure,
     * loginType 1 shows the payment-parameter message and other non-login types show the cancel
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(MessageEvent event) {
        if (event != null) {
            String code = event.getState();
            SystemUtil.print("################eventMessage:" + event.getLoginType());
            if (code.equalsIgnoreCase("0")) {
                if (event.getLoginType() == 2) {
                    SystemUtil.print("################eventMessage");
                    mPersenter.getWeiXinInfo(this, event.getCode());
                } else {
                    showProgressDialog();
                    mPersenter.getPayState(payData.getOut_trade_no());
                }
            } else if (code.equalsIgnoreCase("-2")) {
                if (event.getLoginType() == 2) {
                    ToastUtil.getlongToast(this, "登录取消").show();
                } else {
                    ToastUtil.getlongToast(this, "支付取消").show();
                }
            } else {
                if (event.getLoginType() == 2) {
                    ToastUtil.getlongToast(this, "微信授权被拒绝").show();
                } else {
                    if (event.getLoginType() == 1) {
                        ToastUtil.getlongToast(this, "支付参数有误").show();
                    } else {
                        ToastUtil.getlongToast(this, "支付取消").show();
                    }
                }
            }
        }
    }

    /**
     * applyPreferences runs on every resume so changes made in SettingActivity take effect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyPreferences();
        // Constant.isZx is a static flag; when set, this clears the cached credentials and token
        // as a logout would, then resets the flag so it acts only once.
        if (Constant.isZx) {
            headerImg.setImageResource(R.mipmap.header_default);
            menu.setImageResource(R.mipmap.header_default);
            state.setText("Hi,游客");
            SharedPreferencesUtils.saveStringData(this, Constant.QQTOKEN, "");
            SharedPreferencesUtils.saveStringData(this, Constant.EXPIRESIN, "");
            SharedPreferencesUtils.saveStringData(this, Constant.OPENID, "");
            SharedPreferencesUtils.saveStringData(this, Constant.NETTOKEN, "");
            updateLoginButton(1);
            Constant.isZx = false;
        }
        // Audio capture runs only while the activity is resumed; onPause stops it.
        tuner.start();
        mHandler.removeMessages(0);
        // Arms the popup timer; onPause cancels it, so the countdown restarts in full on each
        // return.
        mHandler.sendEmptyMessageDelayed(0, intralTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        tuner.stop();
        closeProgressDialog();
        // Cancelling the timer keeps the popup from appearing while the screen is not in front.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tuner = null;
        display = null;
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        System.runFinalization();
        System.exit(0);
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

    /**
     * Applies the saved settings only when the tuner has an Audio object; otherwise nothing
     * changes. The tuning preference is a string index into the eight mode names and into
     * numberPolyNotesArray, so "1" selects "Drop D" and row 1. A value outside 0–7 throws
     * ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
     */
    void applyPreferences() {
        Audio audio = tuner.getAudio();

        if (audio != null) {

            if (SharedPreferencesUtils.getBooleanData(this, "display_mode", false)) {
                tuner.setStrobe(true);
            } else {
                tuner.setStrobe(false);
            }

            Boolean poly = SharedPreferencesUtils.getBooleanData(this, "poly", false);
            audio.setPolyMode(poly);

            int tuning = Integer.parseInt(SharedPreferencesUtils.getStringData(this, "tuning", "0"));
            String[] tuningModes = {"E", "Drop D", "Eb", "D", "Drop C", "Db", "C", "B"};
            tuner.setTuneModeString(tuningModes[tuning]);

            // Copies the six per-string note counts of the chosen row into the active array.
            for (int i = 0; i < 6; i++) {
                audio.numberPolyNotes[i] = audio.numberPolyNotesArray[tuning][i];
            }

            // The reference pitch is always set to 440 Hz here, whatever the saved settings say.
            tuner.setReference(440.0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_menu:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.activity_main_exit:
                drawer.closeDrawer(Gravity.LEFT);
                // The button's text decides the action: the login label starts WeChat login, any
                // other text logs out by clearing the three cached credentials and the network
                // token.
                if (exit.getText().toString().equalsIgnoreCase("微信登录")) {
                    loginWeiXin();
                } else {
                    headerImg.setImageResource(R.mipmap.header_default);
                    menu.setImageResource(R.mipmap.header_default);
                    state.setText("Hi,游客");
                    SharedPreferencesUtils.saveStringData(this, Constant.QQTOKEN, "");
                    SharedPreferencesUtils.saveStringData(this, Constant.EXPIRESIN, "");
                    SharedPreferencesUtils.saveStringData(this, Constant.OPENID, "");
                    SharedPreferencesUtils.saveStringData(this, Constant.NETTOKEN, "");
                    updateLoginButton(1);
                }
                break;
            case R.id.activity_main_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.activity_main_ds:
                drawer.closeDrawer(Gravity.LEFT);
                // Rebuilds the popup as a price popup before showing it.
                intedPopwindow(0);
                if (popupWindow.isShowing()) {
                    return;
                }
                popupWindow.showAtLocation(setting, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_main_yinsi:
                drawer.closeDrawer(Gravity.LEFT);
                Intent privacyIntent = new Intent(MainActivity.this, YinSiActivity.class);
                privacyIntent.putExtra("url", Constant.yinsi);
                privacyIntent.putExtra("title", "隐私政策");
                startActivity(privacyIntent);
                break;
            case R.id.activity_main_jc:
                drawer.closeDrawer(Gravity.LEFT);
                Intent tutorialIntent = new Intent(MainActivity.this, YinSiActivity.class);
                tutorialIntent.putExtra("url", Constant.TYJC);
                tutorialIntent.putExtra("title", "调音教程");
                startActivity(tutorialIntent);
                break;
            case R.id.pop_cancle:
                // The login prompt ignores its cancel button; on the price popup, cancel closes
                // the activity.
                if (pop_type == 1) {
                    return;
                }
                if (pop_type == 0) {
                    finish();
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                break;
            case R.id.pop_confirm:
                // Dismissing fires the dismiss listener, which re-arms the popup timer.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (pop_type == 1) {
                    loginWeiXin();
                    return;
                }
                drawer.closeDrawer(Gravity.LEFT);
                // Payment needs a network token; without one it asks the user to log in and opens
                // the drawer.
                if (TextUtils.isEmpty(SharedPreferencesUtils.getStringData(this, Constant.NETTOKEN, ""))) {
                    Toast.makeText(this, "请先微信登录", Toast.LENGTH_LONG).show();
                    drawer.openDrawer(Gravity.LEFT);
                    return;
                }
                // The presenter answers through updatePay, which starts the WeChat payment.
                mPersenter.getPay("10", "6", "调音器-年费会员");
                break;
            case R.id.activity_main_guitar:
                setBottomState(1);
                break;
            case R.id.activity_main_ykll:
                setBottomState(2);
                break;
            case R.id.activity_main_qtyq:
                setBottomState(0);
                break;
            case R.id.activity_main_feedback:
                drawer.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.activity_main_zx:
                drawer.closeDrawer(Gravity.LEFT);
                Intent zxIntent = new Intent(MainActivity.this, YinSiActivity.class);
                zxIntent.putExtra("url", Constant.zhuXiao);
                zxIntent.putExtra("title", "账号注销");
                startActivity(zxIntent);
                break;
        }
    }

    /**
     * Each request gets a fresh random UUID as its state, stored in the static uuid. The requested
     * scope is user info. If the WeChat client is missing, only a toast is shown.
     */
    private void loginWeiXin() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show();
        } else {
            uuid = UUID.randomUUID().toString();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = uuid;

            System.out.println("state: " + uuid);
            api.sendReq(req);
        }
    }

    @Override
    public void loginFailed() {
        Toast.makeText(this, "微信登录异常,请重新登录", Toast.LENGTH_LONG).show();
        // Resets the button to the login label so the next tap starts login again.
        updateLoginButton(1);
    }

    /**
     * Type 1 sets the login label, any other value the logout label; onClick compares this exact
     * text to choose between login and logout.
     */
    private void updateLoginButton(int type) {
        if (type == 1) {
            exit.setText("微信登录");
        } else {
            exit.setText("退出登录");
        }
    }

    @Override
    public void onLoadSuccess() {
        closeProgressDialog();
    }

    @Override
    public void onLoadFailed() {
        closeProgressDialog();
        Toast.makeText(this, "网络开小差,请检查网络", Toast.LENGTH_LONG).show();
    }

    /**
     * Caches the token and expiry, stores the unionid in openId under the OPENID key, and records
     * login type "2". The user-info request then uses the openid, not the unionid.
     */
    @Override
    public void updateWXLoginInfo(WXBean wxBean) {
        token = wxBean.getAccess_token();
        expires_in = wxBean.getExpires_in();
        openId = wxBean.getUnionid();
        SharedPreferencesUtils.saveStringData(this, Constant.QQTOKEN, token);
        SharedPreferencesUtils.saveStringData(this, Constant.EXPIRESIN, expires_in);
        SharedPreferencesUtils.saveStringData(this, Constant.OPENID, openId);
        SharedPreferencesUtils.saveStringData(this, Constant.LOGINTYPE, "2");
        mPersenter.getWeiXinUserInfo(this, wxBean.getAccess_token(), wxBean.getOpenid());
    }

    @Override
    public void updateWXName(String name) {
        state.setText(name);
    }

    @Override
    public void updateHeaderImg(Bitmap bitmap) {
        headerImg.setImageBitmap(bitmap);
        menu.setImageBitmap(bitmap);
    }

    @Override
    public void updateUnion(String union) {
        // A new random uname is generated on every call and sent with the union value to get a
        // network token.
        uname = RandomUtils.getRundom();
        System.out.println("##########uname:" + uname);
        mPersenter.getNetToken(union, uname);
    }

    /**
     * Stores the network token and uid. Only type "22" counts as a member; "21", "9", "15" and any
     * other value are ordinary users. The user type and formatted end time are appended to the
     * text already in state; if the date formatting throws, that text is left unchanged but login
     * still completes.
     */
    @Override
    public void updateNetToken(String networkToken, String type, String account, String endTime, String limit, String uid) {
        SharedPreferencesUtils.saveStringData(this, Constant.NETTOKEN, networkToken);
        this.uid = uid;
        String vip = "普通用户";
        if (type.equalsIgnoreCase("21")) {
            vip = "普通用户";
        } else if (type.equalsIgnoreCase("22")) {
            vip = "会员用户";
            isMemeber = true;
        } else if (type.equalsIgnoreCase("9")) {
            vip = "普通用户";
        } else if (type.equalsIgnoreCase("15")) {
            vip = "普通用户";
        }
        try {
            String time = "时间:" + DateUtils.timeslashData(endTime);
            state.setText(state.getText() + "(" + vip + ")" + "\n" + time);
            System.out.println("##############vip:" + vip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateLoginButton(0);
        ToastUtil.getlongToast(this, "登录成功").show();

        // Shows the price popup once after login if the timer had fired while logged out and the
        // user is not a member; isShowPop is cleared first so this does not repeat.
        if (!isMemeber && isShowPop) {
            isShowPop = false;
            intedPopwindow(0);
            if (popupWindow.isShowing()) {
                return;
            }
            popupWindow.showAtLocation(setting, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void updatePay(PayBean.Data data) {
        // Kept so that the payment-success event can look up out_trade_no.
        payData = data;
        //微信支付
        PayUtils.getInstance(this);
        // The PayUtils instance is obtained before the static pay call; the result returns as a
        // MessageEvent to eventMessage.
        PayUtils.pay(1, data);
    }

    @Override
    public void updatePayState(String state) {
        closeProgressDialog();
        // Only "SUCCESS" counts as paid, matched case-insensitively; success re-runs initData to
        // refresh the account state.
        if (state.equalsIgnoreCase("SUCCESS")) {
            ToastUtil.getlongToast(this, "支付成功").show();
            initData();
        } else {
            ToastUtil.getlongToast(this, "支付失败").show();
        }
    }

    /**
     * 0 selects qtyq, 1 selects guitar and any other value selects ykll; exactly one tab is
     * selected and the bottom image is changed to match.
     */
    public void setBottomState(int state) {
        if (state == 0) {
            guitar.setSelected(false);
            ykll.setSelected(false);
            qtyq.setSelected(true);
            bottom.setImageResource(R.mipmap.qtyq);
        } else if (state == 1) {
            guitar.setSelected(true);
            ykll.setSelected(false);
            qtyq.setSelected(false);
            bottom.setImageResource(R.mipmap.guitar);
        } else {
            guitar.setSelected(false);
            ykll.setSelected(true);
            qtyq.setSelected(false);
            bottom.setImageResource(R.mipmap.ykll);
        }
    }

    /**
     * time is in seconds: "60" becomes 60000 ms. A value that cannot be parsed falls back to
     * 120000. The timer is then restarted with the new delay.
     */
    @Override
    public void updatePrice(String price, String time) {
        this.price = price;
        try {
            intralTime = Integer.parseInt(time) * 1000;
        } catch (Exception e) {
            intralTime = 120000;
            e.printStackTrace();
        }

        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, intralTime);
    }

    @Override
    public Context getViewContext() {
        return null;
    }


    /***
     * 展示等待窗口
     */
    public void showProgressDialog() {
        closeProgressDialog();
        mDialog = CustomProgress.show(this, getResources().getString(R.string.progress_content), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialog = null;
            }
        });
    }

    /***
     * 关闭等待窗口
     */
    public void closeProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
