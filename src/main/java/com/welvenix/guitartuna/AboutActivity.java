/*
 * Shows an about screen. After binding its views it colours the status bar and prints the app
 * version. A tap either closes the screen or opens YinSiActivity, passing Constant.aboutUrl and an
 * empty title as extras.
 */
package com.welvenix.guitartuna;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.utils.PhoneUtils;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.activity_about_back)
    public ImageView back;

    @BindView(R.id.activity_about_version)
    public TextView version;

    @BindView(R.id.activity_about_bah)
    public TextView bah;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come before initView, which dereferences back, bah and version; until then
        // those fields are null.
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg),false);
        initView();
    }

    private void initView() {
        back.setOnClickListener(this);
        bah.setOnClickListener(this);
        // The label is the literal "Version:" followed directly by PhoneUtils.getVersion's result,
        // with no space between them.
        version.setText(new StringBuilder("Version:").append(PhoneUtils.getVersion(this)).toString());
    }

    @Override
    public void onClick(View v) {
        // Only back and bah get this listener in initView. Any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.activity_about_back: {
                finish();
                break;
            }
            case R.id.activity_about_bah: {
                Intent intent = new Intent(AboutActivity.this, YinSiActivity.class);
                intent.putExtra("url", Constant.aboutUrl);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            }
        }
    }
}
