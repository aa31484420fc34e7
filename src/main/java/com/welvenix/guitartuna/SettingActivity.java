/*
 * Shows and edits the tuner settings: three on/off switches (display style, poly mode and the yin
 * setting), a tuning chosen from a fixed list, and the record-audio permission status. A tap on a
 * row flips its switch in onClick and rewrites that row's label. The tuning list sits in a
 * full-screen popup whose item clicks set tuningPosition and the tuning label. onCreate loads the
 * stored values once. onResume refreshes hasRecordPermission, which picks the permission dialog
 * onClick builds. Nothing is written until saveData runs from onPause, so what the screen shows
 * when it is left is what gets stored.
 */
package com.welvenix.guitartuna;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvenix.guitartuna.adapter.TunAdapter;
import com.welvenix.guitartuna.customview.CustomPopupWindow;
import com.welvenix.guitartuna.utils.CheckAudioPermission;
import com.welvenix.guitartuna.utils.ScreenSizeUtils;
import com.welvenix.guitartuna.utils.SettingUtil;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;
import com.welvenix.guitartuna.utils.StatusBarUtils;

/**
 * Settings screen. initData reads the stored preferences and saveData writes them back on every
 * onPause, so both methods must use the same keys.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.activity_setting_display)
    public LinearLayout display;

    @BindView(R.id.activity_setting_mode)
    public LinearLayout mode;

    @BindView(R.id.activity_setting_tuning)
    public LinearLayout tunning;

    @BindView(R.id.activity_setting_yin)
    public LinearLayout yin;

    @BindView(R.id.activity_setting_back)
    public ImageView back;

    @BindView(R.id.activity_setting_sw_display)
    public Switch sw_display;

    @BindView(R.id.activity_setting_sw_mode)
    public Switch sw_mode;


    @BindView(R.id.activity_setting_yin_mode)
    public Switch yin_mode;

    @BindView(R.id.activity_setting_display_txt)
    public TextView display_txt;

    @BindView(R.id.activity_setting_mode_txt)
    public TextView mode_txt;

    @BindView(R.id.activity_setting_tuning_txt)
    public TextView tunning_txt;

    @BindView(R.id.activity_setting_permisson_txt)
    public TextView permisson_txt;

    @BindView(R.id.activity_setting_yin_txt)
    public TextView yin_txt;

    @BindView(R.id.activity_setting_permisson)
    public LinearLayout permisson;

    public CustomPopupWindow popupWindow;

    public CustomPopupWindow popupWindowPermission;

    public TunAdapter mAdapter;

    /**
     * Tuning labels in list order, shown by TunAdapter and matched against the stored label in
     * initData; a label's index here is what saveData writes under "tuning", so reordering changes
     * which index a label is saved with.
     */
    public String[] beans = new String[]{"E", "Drop D", "Eb", "D", "Drop C", "Db", "C", "B"};

    public ListView listView;

    public LinearLayout all;

    /**
     * Index into beans of the current tuning; stays 0 ("E") when the stored label matches no
     * entry.
     */
    public int tuningPosition = 0;

    /**
     * Written only in onResume, so it holds the permission state as of the last resume, not the
     * live state.
     */
    public boolean hasRecordPermission = false;

    private void initData() {

        // Defaults for a first run: display and poly off, the yin setting on, tuning "E".
        boolean display_mode = SharedPreferencesUtils.getBooleanData(this, "display_mode", false);
        boolean poly_mode = SharedPreferencesUtils.getBooleanData(this, "poly", false);
        boolean yin_mode = SharedPreferencesUtils.getBooleanData(this, "tuning_yin_xiao", true);
        String tuning = SharedPreferencesUtils.getStringData(this, "tuning_content", "E");
        sw_display.setChecked(display_mode);
        sw_mode.setChecked(poly_mode);
        // this. is required because the local boolean yin_mode shadows the Switch field of the
        // same name.
        this.yin_mode.setChecked(yin_mode);
        if (yin_mode) {
            yin_txt.setText("允许");
        } else {
            yin_txt.setText("禁止");
        }

        if (display_mode) {
            display_txt.setText("Strobe");
        } else {
            display_txt.setText("Classic");
        }
        mode_txt.setText(poly_mode ? "On" : "Off");
        // The stored label is shown as is, so a label missing from beans still appears while
        // tuningPosition keeps its value.
        tunning_txt.setText(tuning);
        // Restore the selected index so saving without a new choice keeps the current tuning
        for (int i = 0; i < beans.length; i++) {
            // There is no break, so with duplicate labels the last match would win; beans holds no
            // duplicates.
            if (beans[i].equals(tuning)) {
                tuningPosition = i;
            }
        }

    }

    private void initView() {

        // All six rows route to the single onClick, which tells them apart by view id.
        display.setOnClickListener(this);
        mode.setOnClickListener(this);
        tunning.setOnClickListener(this);
        back.setOnClickListener(this);
        permisson.setOnClickListener(this);
        yin.setOnClickListener(this);

    }

    private void initPopwindow() {
        // Inflated with a null parent, so the popup size comes from the builder alone: the full
        // screen width and height.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        popupWindow = new CustomPopupWindow.Builder(this).view(view).widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1]).isFocusable(true)
                .build();
        listView = view.findViewById(R.id.pop_window_list);
        all = view.findViewById(R.id.pop_window_all);
        // The adapter is built on beans, so a list position in onItemClick is directly an index
        // into beans.
        mAdapter = new TunAdapter(beans, this);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(this);

        // A tap on the popup's all container reaches onClick's pop_window_all case, which closes
        // the list without changing the tuning.
        all.setOnClickListener(this);
    }

    /**
     * Builds a new dialog on every call and replaces popupWindowPermission. Type 1 is the
     * missing-permission variant with cancel and a go-to-settings button; any other value is the
     * granted variant with only a confirm button.
     */
    private void initPermissionPop(int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_permission, null);
        TextView contentxt = view.findViewById(R.id.pop_permission_content);
        TextView cancle = view.findViewById(R.id.pop_permission_cancle);
        TextView confirm = view.findViewById(R.id.pop_permission_confirm);
        if (type == 1) {
            contentxt.setText("该应用未开启录音权限\n立即前往权限管理去设置");
            cancle.setVisibility(View.VISIBLE);
            confirm.setText("前往设置");
        } else {
            contentxt.setText("该应用已开启录音权限");
            cancle.setVisibility(View.GONE);
            confirm.setText("确定");
        }
        popupWindowPermission = new CustomPopupWindow.Builder(this).view(view).widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1]).isFocusable(true)
                .build();
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setting_display:
                // Flipping first and then reading isChecked keeps the label in step with the
                // switch, e.g. unchecked, tap, checked, "Strobe".
                sw_display.setChecked(!sw_display.isChecked());
                if (sw_display.isChecked()) {
                    display_txt.setText("Strobe");
                } else {
                    display_txt.setText("Classic");
                }

                break;
            case R.id.activity_setting_mode:
                sw_mode.setChecked(!sw_mode.isChecked());
                if (sw_mode.isChecked()) {
                    mode_txt.setText("On");
                } else {
                    mode_txt.setText("Off");
                }

                break;
            case R.id.activity_setting_tuning:

                // In showAtLocation the anchor view only supplies the window token; Gravity.CENTER
                // with zero offsets centres the popup.
                popupWindow.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_setting_yin:
                yin_mode.setChecked(!yin_mode.isChecked());
                if (yin_mode.isChecked()) {
                    yin_txt.setText("允许");
                } else {
                    yin_txt.setText("禁止");
                }

                break;
            case R.id.activity_setting_back:
                finish();
                break;
            case R.id.pop_window_all:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;

            case R.id.activity_setting_permisson:
                // Which variant is built depends on hasRecordPermission as of the last onResume.
                if (!hasRecordPermission) {
                    initPermissionPop(1);
                } else {
                    initPermissionPop(2);
                }
                popupWindowPermission.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);

                break;
            case R.id.pop_permission_cancle:

                if (popupWindowPermission != null) {
                    popupWindowPermission.dismiss();
                }
                break;
            case R.id.pop_permission_confirm:
                if (popupWindowPermission != null) {
                    popupWindowPermission.dismiss();
                }
                // Only the missing-permission variant leaves for the system settings; in the
                // granted variant confirm just closes the dialog.
                if (!hasRecordPermission) {
                    SettingUtil.GoToSetting(this);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must precede initView and initData, which use the bound fields. initPopwindow must also
        // run here, because onPause uses popupWindow without a null check.
        ButterKnife.bind(this);
        StatusBarUtils.with(this).init();
        initView();
        initPopwindow();
        initData();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is held only in memory until saveData runs on pause.
        tuningPosition = position;
        tunning_txt.setText(beans[position]);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
        // popupWindow always exists after onCreate, while popupWindowPermission exists only once
        // the permission row has been tapped, hence the null check on the second one.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindowPermission != null && popupWindowPermission.isShowing()) {
            popupWindowPermission.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so coming back from the system settings updates the label.
        hasRecordPermission = CheckAudioPermission.checkPermission(this, Manifest.permission.RECORD_AUDIO, "com.welvenix.guitartuna");
        if (hasRecordPermission) {
            permisson_txt.setText("已开启");
        } else {
            permisson_txt.setText("未开启");
        }

    }

    /**
     * Stores both the index and the label. For example, choosing "Drop C" saves "4" under "tuning"
     * and "Drop C" under "tuning_content". initData restores only from the label.
     */
    public void saveData() {
        // Values are read straight from the widgets, so exactly what is on screen is saved, under
        // the same keys initData reads.
        SharedPreferencesUtils.saveBooleanData(this, "display_mode", sw_display.isChecked());
        SharedPreferencesUtils.saveBooleanData(this, "poly", sw_mode.isChecked());
        String tuning = tunning_txt.getText().toString();
        // Appending "" stores the index as a decimal string, e.g. "4", not as an int.
        SharedPreferencesUtils.saveStringData(this, "tuning", tuningPosition + "");
        SharedPreferencesUtils.saveStringData(this, "tuning_content", tuning);
        SharedPreferencesUtils.saveBooleanData(this, "tuning_yin_xiao", yin_mode.isChecked());
    }

}
