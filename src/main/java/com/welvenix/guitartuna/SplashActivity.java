/*
 * Shows a first-run consent panel and then hands off to SecondActivity. gotoTher reads the
 * first-enter flag: on a first run it shows the panel and sets showAll, otherwise it hides the
 * panel and posts message 0 one second out. Message 0 initialises the SDK through BaseApplication,
 * starts SecondActivity and finishes. Agree clears the flag and sends message 0 at once; the
 * decline button asks twice before exiting. onPause drops a pending message and onResume posts it
 * again unless the panel is up. The agreement links open TextWebViewActivity with an int type
 * choosing the text.
 */
package com.welvenix.guitartuna;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.interfaces.SpannerListener;
import com.welvenix.guitartuna.manager.BaseApplication;
import com.welvenix.guitartuna.utils.AssetUtil;
import com.welvenix.guitartuna.utils.ScreenSizeUtils;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;
import com.welvenix.guitartuna.utils.SpannableUtil;
import com.welvenix.guitartuna.utils.StatusBarUtils;
import com.welvenix.guitartuna.utils.SystemUtil;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, SpannerListener {

    /**
     * True while the consent panel is shown; onResume then leaves navigation to the agree button.
     */
    public boolean showAll = false;

    /**
     * With no Looper argument the Handler binds to the thread that creates the activity, the main
     * thread, so the navigation below runs on the UI thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                SystemUtil.print("##########SecondActivity");
                // The SDK is started only here, after consent or on a later launch, and before
                // SecondActivity opens.
                BaseApplication.getInstance().initSdk();
                Intent intent = new Intent(SplashActivity.this, SecondActivity.class);
                startActivity(intent);
                // Finishing removes the splash, so Back from SecondActivity does not return here.
                finish();
            }

        }
    };

    @BindView(R.id.activity_splash_no_agree)
    public TextView noAgree;

    @BindView(R.id.activity_splash_agree)
    public TextView agree;

    @BindView(R.id.activity_splash_all)
    public LinearLayout all;

    @BindView(R.id.activity_splash_content)
    public TextView content;

    @BindView(R.id.activity_splash_title)
    public TextView title;

    @BindView(R.id.activity_splash_check)
    public ImageView check;

    @BindView(R.id.activity_splash_xy)
    public TextView xy;

    private void gotoTher() {
        // Defaults to true, so a fresh install shows the consent panel.
        boolean firstEnter = SharedPreferencesUtils.getBooleanData(this, Constant.FIRSTENTER, true);
        if (firstEnter) {
            all.setVisibility(View.VISIBLE);
            showAll = true;
        } else {
            showAll = false;
            all.setVisibility(View.INVISIBLE);
            if (showAll) {
                mHandler.sendEmptyMessage(0);
            } else {
                // A returning user sees the splash for about one second before moving on.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }

        }
    }

    private void initPop() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) all.getLayoutParams();
        int height = ScreenSizeUtils.getScreenSize()[1];
        // Integer arithmetic, e.g. a 1920 px screen gives a 1440 px panel. The cast requires all's
        // parent to be a FrameLayout, or it throws ClassCastException.
        layoutParams.height = height * 3 / 4;
        all.setLayoutParams(layoutParams);
    }

    private void initView() {
        noAgree.setOnClickListener(this);
        agree.setOnClickListener(this);
        check.setOnClickListener(this);
        boolean selected = SharedPreferencesUtils.getBooleanData(this, "splash_agree", false);
        // Restores the tick from "splash_agree", so it survives restarts.
        check.setSelected(selected);
        initYinSi();
    }

    private void initYinSi() {
        String yingsidayquan = AssetUtil.getString("ysxy.txt", this);
        content.setText(yingsidayquan);
        // SpannableUtil makes spans in xy's text that call back onYinSiClick and onServiceClick;
        // LinkMovementMethod is what lets those spans receive taps.
        SpannableStringBuilder spannableStringBuilder = SpannableUtil.setSpannable(this, xy.getText().toString(), this);
        xy.setMovementMethod(LinkMovementMethod.getInstance());
        xy.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_splash_no_agree:
                String text = noAgree.getText().toString();
                // First tap only relabels the button; a tap made while it shows this exact text
                // exits. The comparison is against the literal, so changing the label in one place
                // alone breaks the second step.
                if (text.equals("不同意并退出")) {
                    finish();
                } else {
                    noAgree.setText("不同意并退出");
                }
                break;

            case R.id.activity_splash_agree:
                all.setVisibility(View.INVISIBLE);
                // The flag is saved before navigating, so the next launch skips the panel.
                SharedPreferencesUtils.saveBooleanData(this, Constant.FIRSTENTER, false);
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.activity_splash_check:
                check.setSelected(!check.isSelected());
                SharedPreferencesUtils.saveBooleanData(this, "splash_agree", check.isSelected());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        StatusBarUtils.with(this).init();
        initView();
        initPop();
        gotoTher();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending navigation while paused. onResume posts it again when no panel is shown.
        mHandler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        SystemUtil.print("#############onResume");
        // The hasMessages check avoids a second post, e.g. on the first resume after gotoTher has
        // already queued one.
        if (!showAll && !mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onYinSiClick() {
        Intent intent = new Intent(SplashActivity.this, TextWebViewActivity.class);
        intent.putExtra("url", Constant.yinSiUrl);
        intent.putExtra("title", "隐私政策");
        // Type 0 makes TextWebViewActivity show ysxy.txt; onServiceClick's type 1 shows yhxy.txt.
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void onServiceClick() {
        Intent intent = new Intent(SplashActivity.this, TextWebViewActivity.class);
        intent.putExtra("url", Constant.serviceUrl);
        intent.putExtra("title", "用户协议");
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
