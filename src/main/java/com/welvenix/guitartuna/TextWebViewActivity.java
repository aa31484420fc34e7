/*
 * Shows a bundled text asset under a title taken from the launching Intent. initView finds the
 * views, then getIntentData reads the title and an int type, and initData maps type 0, 1 or 2 to
 * one of three asset files; any other type leaves the text empty. Back finishes the activity.
 */
package com.welvenix.guitartuna;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.welvenix.guitartuna.utils.AssetUtil;

public class TextWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView contentTxt;

    public ImageView back;

    public TextView title;

    public int type;

    private void getIntentData() {
        String title = getIntent().getStringExtra("title");
        // Defaults to 0 when the extra is absent, so a bare launch shows ysxy.txt.
        type = getIntent().getIntExtra("type", 0);
        this.title.setText(title);
        back.setOnClickListener(this);
    }

    private void initData() {
        String content = "";
        // Content starts as an empty string, so an unknown type shows blank text rather than null.
        if(type==0){
            content = AssetUtil.getString("ysxy.txt", this);
        }else if(type==1){
            content = AssetUtil.getString("yhxy.txt", this);
        }else if(type==2){
            content = AssetUtil.getString("hx.txt", this);
        }
        contentTxt.setText(content);
    }

    private void initView() {
        contentTxt = findViewById(R.id.activity_text_web);
        back = findViewById(R.id.activity_text_back);
        title = findViewById(R.id.activity_text_title);
        back.setOnClickListener(this);
        // Must follow the findViewById calls, since it writes into title and back; initData comes
        // after it because it branches on type.
        getIntentData();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_web);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.common_black), false);

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_text_back:
                finish();
                break;
        }
    }
}
