/*
 * A preferences page for the tuner. It reads saved values into switches and labels, lets the user
 * change them through row taps and popups, and writes them back. onCreateView binds the views,
 * wires the clicks and builds the list and follow popups, then calls initData, which needs the
 * bound views. Values travel from SharedPreferences into views in initData, are edited in place by
 * onClick and onItemClick, and leave through saveData on pause or when the tab is hidden;
 * setUserVisibleHint reloads them when the tab is shown. onResume refreshes the
 * recording-permission flag that the permission popup reads.
 */
package com.welvenix.guitartuna.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvenix.guitartuna.R;
import com.welvenix.guitartuna.TextWebViewActivity;
import com.welvenix.guitartuna.adapter.TunAdapter;
import com.welvenix.guitartuna.constant.Constant;
import com.welvenix.guitartuna.customview.CustomPopupWindow;
import com.welvenix.guitartuna.customview.wheelview.WheelView;
import com.welvenix.guitartuna.manager.BaseApplication;
import com.welvenix.guitartuna.utils.CheckAudioPermission;
import com.welvenix.guitartuna.utils.DouYinUtil;
import com.welvenix.guitartuna.utils.ScreenSizeUtils;
import com.welvenix.guitartuna.utils.SettingUtil;
import com.welvenix.guitartuna.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for its own rows and for the buttons inside its popups, and as
 * the item listener for the popup list; onClick tells them apart by view id.
 */
public class ToolsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    @BindView(R.id.activity_setting_display)
    public LinearLayout display;
    @BindView(R.id.activity_setting_mode)
    public LinearLayout mode;
    @BindView(R.id.activity_setting_tuning)
    public LinearLayout tunning;
    public Unbinder unbinder;
    @BindView(R.id.activity_setting_sw_display)
    public Switch sw_display;
    @BindView(R.id.activity_setting_sw_mode)
    public Switch sw_mode;
    @BindView(R.id.activity_setting_display_txt)
    public TextView display_txt;
    @BindView(R.id.activity_setting_mode_txt)
    public TextView mode_txt;
    @BindView(R.id.activity_setting_tuning_txt)
    public TextView tunning_txt;
    @BindView(R.id.activity_setting_back)
    public ImageView back;
    @BindView(R.id.activity_setting_permisson)
    public LinearLayout permisson;
    @BindView(R.id.activity_setting_permisson_txt)
    public TextView permisson_txt;
    @BindView(R.id.activity_setting_yin)
    public LinearLayout yin;
    @BindView(R.id.activity_setting_yin_txt)
    public TextView yin_txt;
    @BindView(R.id.activity_setting_yin_mode)
    public Switch yin_mode;
    @BindView(R.id.activity_setting_type)
    public LinearLayout type;
    @BindView(R.id.activity_setting_type_txt)
    public TextView type_txt;
    @BindView(R.id.activity_setting_dy)
    public LinearLayout dy;
    @BindView(R.id.activity_setting_rate)
    public LinearLayout rate;
    @BindView(R.id.activity_setting_rate_txt)
    public TextView rate_txt;
    @BindView(R.id.activity_setting_restart)
    public TextView restart;
    @BindView(R.id.activity_setting_hx)
    public LinearLayout hx;

    /**
     * Index into beans of the chosen tuning. It is set from the saved label in initData and from
     * list taps in onItemClick.
     */
    public int tuningPosition = 0;
    public CustomPopupWindow popYq;


    /**
     * Tuning labels listed when the popup is built with type 1; list positions index this array
     * directly.
     */
    public String[] beans = new String[]{"E", "Drop D", "Eb", "D", "Drop C", "Db", "C", "B"};
    /**
     * Instrument labels listed for any other popup type; the default in initData is one of these
     * entries.
     */
    public String[] typeBean = new String[]{"特殊调弦", "吉他", "尤克里里", "贝斯", "其他乐器"};
    public ListView listView;
    public LinearLayout all;
    public TunAdapter mAdapter;
    public boolean hasRecordPermission = false;
    public CustomPopupWindow popupWindowPermission;
    public CustomPopupWindow popDy;
    public CustomPopupWindow rateWindow;
    public WheelView wheel_view_wv;
    /**
     * Pitch choices as strings from "400" to "500", filled by initData and handed to the wheel.
     */
    public List<String> rateBean = new ArrayList<>();
    public String rateStr = "440";

    /**
     * Which list the popup last showed (1 for tunings, 2 for instruments), so onItemClick knows
     * which array the tapped position belongs to.
     */
    public int type_t;


    /**
     * Finds the wheel index of the label's current text by linear search. Entry i holds i+400, so
     * "452" gives 52. If nothing matches, including an empty list, it falls back to 40, which is
     * the "440" entry.
     */
    private int getRatePosition(){
        rateStr = rate_txt.getText().toString();
        for (int i = 0; i < rateBean.size(); i++) {
            if (rateStr.equals(rateBean.get(i))){
                return i;
            }
        }
        return 40;
    }



    /**
     * Reads each saved value with a default and copies it into the switches and labels, so the
     * views show stored state until the user edits them. The defaults are Classic display, poly
     * off, tuning "E", the sound switch on and pitch "440".
     */
    private void initData() {
        boolean isShow = SharedPreferencesUtils.getBooleanData(getActivity(), "display_mode", false);
        boolean poly = SharedPreferencesUtils.getBooleanData(getActivity(), "poly", false);
        String tuning = SharedPreferencesUtils.getStringData(getActivity(), "tuning_content", "E");
        boolean yinMode = SharedPreferencesUtils.getBooleanData(getActivity(), "tuning_yin_xiao", true);
        String yq_type = SharedPreferencesUtils.getStringData(getActivity(), Constant.yq_type, "吉他");
        rateStr = SharedPreferencesUtils.getStringData(getActivity(),Constant.rate_type, "440");
        type_txt.setText(yq_type);
        sw_display.setChecked(isShow);
        sw_mode.setChecked(poly);
        yin_mode.setChecked(yinMode);
        rate_txt.setText(rateStr);

        if (yinMode) {
            yin_txt.setText("允许");
        } else {
            yin_txt.setText("禁止");
        }
        if (isShow) {
            display_txt.setText("Strobe");
        } else {
            display_txt.setText("Classic");
        }
        mode_txt.setText(poly ? "On" : "Off");
        // 400 - 500 Hz
        rateBean.clear();
        // 101 passes give the inclusive range: i=0 adds "400" and i=100 adds "500". The clear
        // above keeps repeated calls from appending duplicates.
        for (int i = 0; i < 101; i++) {
            rateBean.add((i+400)+"");
        }
        tunning_txt.setText(tuning);
        // Without a match, such as a stored label that is not in beans, tuningPosition keeps its
        // previous value, which starts at 0.
        for (int i = 0; i < beans.length; i++) {
            if (beans[i].equals(tuning)) tuningPosition = i;
        }
    }

    /**
     * key 1 is the not-granted case: it shows Cancel and a button that leads to the settings
     * screen. Any other key shows only a confirm button. The popup is rebuilt on every call, so
     * its text follows the current hasRecordPermission.
     */
    private void initPermissionPop(int key) {
        View permissionView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_permission, null);
        TextView content = permissionView.findViewById(R.id.pop_permission_content);
        TextView cancle = permissionView.findViewById(R.id.pop_permission_cancle);
        TextView confirm = permissionView.findViewById(R.id.pop_permission_confirm);
        if (key == 1) {
            content.setText("该应用未开启录音权限\n立即前往权限管理去设置");
            cancle.setVisibility(View.VISIBLE);
            confirm.setText("前往设置");
        } else {
            content.setText("该应用已开启录音权限");
            cancle.setVisibility(View.GONE);
            confirm.setText("确定");
        }
        popupWindowPermission = new CustomPopupWindow.Builder(getActivity())
                .view(permissionView)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .isFocusable(true)
                .build();
        // Both buttons route to onClick, which branches on their ids.
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }


    /**
     * Builds a new full-screen list popup on each call, so popYq, listView and mAdapter always
     * belong to the latest call. type 1 lists beans; any other value lists typeBean.
     */
    private void initPopwindow(int type) {
        type_t = type;
        View popWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window, null);
        popYq = new CustomPopupWindow.Builder(getActivity())
                .view(popWindowView)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .isFocusable(true)
                .build();
        listView = popWindowView.findViewById(R.id.pop_window_list);
        all = popWindowView.findViewById(R.id.pop_window_all);
        if (type == 1) {
            mAdapter = new TunAdapter(beans, getActivity());
        } else {
            mAdapter = new TunAdapter(typeBean, getActivity());
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // A tap on the outer layout reaches onClick as pop_window_all and closes the popup without
        // a choice.
        all.setOnClickListener(this);
    }

    /**
     * Rebuilds the pitch wheel popup each time it opens, and routes cancel and confirm to onClick.
     * Turning clipping off lets the window extend past the screen bounds.
     */
    private void initRatePop(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_rate, null);
        rateWindow = new CustomPopupWindow.Builder(getActivity())
                .view(view)
                .isFullScreen(true)
                .addViewOnclick(R.id.pop_window_cancle, this)
                .addViewOnclick(R.id.pop_window_confirm, this)
                .isFocusable(true)
                .build();
        rateWindow.setClippingEnabled(false);
        wheel_view_wv = view.findViewById(R.id.pop_window_wheel);
        // rateBean must already be filled by initData, or this returns the fallback index 40.
        wheel_view_wv.setItems(rateBean,getRatePosition());

    }

    private void initView() {
        display.setOnClickListener(this);
        mode.setOnClickListener(this);
        tunning.setOnClickListener(this);
        back.setOnClickListener(this);
        permisson.setOnClickListener(this);
        type.setOnClickListener(this);
        yin.setOnClickListener(this);
        dy.setOnClickListener(this);
        rate.setOnClickListener(this);
        restart.setOnClickListener(this);
        hx.setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        // Binding must come first, because initView and initData use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // initPopwindow(1) and initedDy run here, before any tap, so popYq and popDy already exist
        // when onPause or the follow row uses them.
        initView();
        initPopwindow(1);
        initedDy();
        initData();
        return view;
    }

    /**
     * Built once per view creation. Its two buttons come back to onClick as pop_dy_cancle and
     * pop_dy_confirm.
     */
    private void initedDy() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_dy, null);
        popDy = new CustomPopupWindow.Builder(getActivity())
                .view(view)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .addViewOnclick(R.id.pop_dy_cancle, this)
                .addViewOnclick(R.id.pop_dy_confirm, this)
                .isFocusable(true)
                .build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so a later initData or saveData call from
        // setUserVisibleHint throws and is caught there.
        unbinder.unbind();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setting_display:
                // Toggles the switch and then reads it back, so the label always matches the new
                // state.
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
                initPopwindow(1);
                // sw_mode serves only as the anchor for showAtLocation; Gravity.CENTER with zero
                // offsets centres the popup in the window.
                popYq.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;


            case R.id.pop_window_cancle:
                if (rateWindow.isShowing()){
                    rateWindow.dismiss();
                }
                break;
            case R.id.pop_window_confirm:
                if (rateWindow.isShowing()){
                    rateWindow.dismiss();
                }
                // The wheel's selected text becomes the label, and getRatePosition reads that
                // label to place the wheel when it is opened again.
                rateStr = wheel_view_wv.getSelectedItem();
                rate_txt.setText(rateStr);
                break;
            case R.id.pop_window_all:
                if (popYq.isShowing()){
                    popYq.dismiss();
                }

                break;
            case R.id.activity_setting_permisson:
                // hasRecordPermission is refreshed in onResume, so the popup matches the permission
                // state at the last resume.
                if (!hasRecordPermission) {
                    initPermissionPop(1);
                } else {
                    initPermissionPop(2);
                }
                popupWindowPermission.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_setting_yin:
                yin_mode.setChecked(!yin_mode.isChecked());
                if (yin_mode.isChecked()) {
                    yin_txt.setText("允许");
                } else {
                    yin_txt.setText("禁止");
                }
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
                if (!hasRecordPermission) {
                    // Only in the not-granted case does confirm open the system settings;
                    // otherwise it just closes the popup.
                    SettingUtil.GoToSetting(getActivity());
                }
                break;

            case R.id.activity_setting_type:
                // 调弦乐器
                initPopwindow(2);
                popYq.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
            case R.id.activity_setting_dy:
                // 点击打开抖音官方账号
                popDy.dismiss();
                popDy.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;
            case R.id.pop_dy_cancle:
                popDy.dismiss();
                break;
            case R.id.pop_dy_confirm:
                // 跳转到抖音
                popDy.dismiss();
                DouYinUtil.openDouYin(getActivity(),"com.ss.android.ugc.aweme","12345678901");

                break;
            case R.id.activity_setting_rate:
                // 标准音高
                initRatePop();
                rateWindow.showAtLocation(sw_mode, Gravity.CENTER, 0, 0);
                break;

            case R.id.activity_setting_restart:
                restart();


                break;

            case R.id.activity_setting_hx:
                // 和弦
                Intent intent = new Intent(getActivity(),TextWebViewActivity.class);
                intent.putExtra("url",Constant.serviceUrl);
                intent.putExtra("title","和弦");
                intent.putExtra("type",2);
                startActivity(intent);

                break;

        }
    }

    /**
     * Relaunches the app's own launcher activity with CLEAR_TOP and then finishes the host
     * activity. The package is looked up through the application instance rather than the
     * fragment.
     */
    private void restart() {
        Context context = BaseApplication.getInstance();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * position indexes whichever array type_t selected: with type 1, position 2 picks "Eb". The
     * popup closes in either case.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // tuningPosition is persisted by saveData under "tuning".
        if (type_t == 1) {
            tuningPosition = position;
            tunning_txt.setText(beans[position]);
        }
        if (popYq.isShowing()) {
            popYq.dismiss();
        }
        if (type_t == 2) {
            type_txt.setText(typeBean[position]);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves before the shown tab leaves the foreground, then closes any open popups so none
        // stay attached while paused.
        if (getUserVisibleHint()) saveData();
        if (popYq.isShowing()) {
            popYq.dismiss();
        }
        if (popupWindowPermission != null && popupWindowPermission.isShowing()) {
            popupWindowPermission.dismiss();
        }
        if (popDy != null && popDy.isShowing()) {
            popDy.dismiss();
        }
        if (rateWindow != null && rateWindow.isShowing()) {
            rateWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from the system settings screen updates
        // both the flag and the label.
        hasRecordPermission = CheckAudioPermission.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO, "com.welvenix.guitartuna");
        if (hasRecordPermission) {
            permisson_txt.setText("已开启");
        } else {
            permisson_txt.setText("未开启");
        }
    }

    /**
     * Writes the current switch and label states. The keys must match the ones initData reads. The
     * tuning is stored twice: its list index under "tuning" and its label under "tuning_content".
     * initData finds the index again from the label.
     */
    public void saveData() {
        boolean isShow = sw_display.isChecked();
        SharedPreferencesUtils.saveBooleanData(getActivity(), "display_mode", isShow);
        boolean poly = sw_mode.isChecked();
        SharedPreferencesUtils.saveBooleanData(getActivity(), "poly", poly);
        String tuning = tunning_txt.getText().toString();
        // The index comes from tuningPosition and the label from the visible text, so onItemClick
        // has to update both together to keep them in step.
        SharedPreferencesUtils.saveStringData(getActivity(), "tuning", tuningPosition+"");
        SharedPreferencesUtils.saveStringData(getActivity(), "tuning_content", tuning);
        SharedPreferencesUtils.saveBooleanData(getActivity(), "tuning_yin_xiao", yin_mode.isChecked());
        SharedPreferencesUtils.saveStringData(getActivity(), Constant.yq_type, type_txt.getText().toString());
        SharedPreferencesUtils.saveStringData(getActivity(),Constant.rate_type, rate_txt.getText().toString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before onCreateView binds the views or after onDestroyView
        // clears them. The resulting exception is printed and ignored.
        try {
            if (isVisibleToUser) {
                initData();
            } else {
                saveData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
