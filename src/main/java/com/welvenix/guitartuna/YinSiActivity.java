/*
 * Hosts a WebView whose title text and address come from the launching intent. initView wires the
 * back text, enables JavaScript and DOM storage, and installs a WebViewClient. The client forwards
 * page start, page finish and history updates to this activity through the WebPageChangedLisenter
 * methods, and then the address is loaded. The first two methods only log. webPageChange compares
 * each visited address with the intent's address to detect leaving the cancellation page.
 */
package com.welvenix.guitartuna;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.interfaces.WebPageChangedLisenter;
import com.welvenix.guitartuna.utils.SystemUtil;

/**
 * Shows the page of the "url" extra under the title of the "title" extra. Opened with
 * Constant.zhuXiao it is the account cancellation page: once that page moves on to another page,
 * Constant.isZx is set and the screens behind it log out when they resume.
 */
public class YinSiActivity extends AppCompatActivity implements View.OnClickListener, WebPageChangedLisenter {
    public TextView back;

    public TextView title;

    public WebView webView;

    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_si);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg), false);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.activity_yinsi_back);
        title = findViewById(R.id.activity_yinsi_title);
        webView = findViewById(R.id.activity_yinsi_web);
        back.setOnClickListener(this);
        title.setText(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The activity is captured through the interface so the anonymous client can forward its
        // events to it.
        final WebPageChangedLisenter lisenter = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                lisenter.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                lisenter.onPageFinished(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // doUpdateVisitedHistory fires for the first load as well as for later
                // navigations, so webPageChange sees the starting address before any other.
                lisenter.webPageChange(url);
            }
        });
        // Loaded after the client is set, so the first page's events reach the forwarding methods.
        webView.loadUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        SystemUtil.print("#########onPageStarted:" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        SystemUtil.print("#########onPageFinished:" + url);
    }

    @Override
    public void webPageChange(String uri) {
        SystemUtil.print("#########webPageChange:" + uri);
        // Only the cancellation page counts, and only once it has left its own address.
        if (Constant.zhuXiao.equals(url) && !Constant.zhuXiao.equals(uri)) {
            // equals is called on the constant, so a missing url extra (null) simply fails the
            // test. Opened on zhuXiao, the page's own first history entry leaves isZx alone, and
            // the first different address sets it.
            Constant.isZx = true;
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_yinsi_back:
                // The back text is the only view using this listener.
                finish();
                break;
        }
    }
}
