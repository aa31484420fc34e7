/*
 * Collects feedback text and shows a success popup for it. A non-empty submit shows a progress
 * dialog, and three seconds later a handler message closes the dialog and shows a full-screen
 * popup whose confirm button dismisses it. The text is only checked for emptiness here. The
 * activity is the click listener for back, submit and the popup's confirm button. mDialog is
 * shared by the show, close and cancel paths, and onPause removes any pending message and closes
 * the dialog.
 */
package com.welvenix.guitartuna;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvenix.guitartuna.customview.CustomPopupWindow;
import com.welvenix.guitartuna.customview.CustomProgress;
import com.welvenix.guitartuna.utils.ScreenSizeUtils;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.activity_feed_back_back)
    public ImageView back;

    @BindView(R.id.activity_feed_back_submit)
    public TextView submit;

    @BindView(R.id.activity_feed_back_edit)
    public EditText editText;

    public CustomPopupWindow popupWindow;
    public CustomProgress mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        initView();
        // The popup must exist before any click or message arrives, because onClick and
        // handleMessage call popupWindow methods without a null check.
        intedPopwindow();
    }

    private void initView() {
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void intedPopwindow() {
        View popwindowView = LayoutInflater.from(this).inflate(R.layout.popwindow_success, null);
        // The width and height are the full screen size in pixels from ScreenSizeUtils, so the
        // popup covers the whole screen.
        popupWindow = new CustomPopupWindow.Builder(this)
                .view(popwindowView)
                .widthpx(ScreenSizeUtils.getScreenSize()[0])
                .heightpx(ScreenSizeUtils.getScreenSize()[1])
                .addViewOnclick(R.id.popwindow_success_confirm, this)
                .isFocusable(true)
                .build();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_feed_back_back: {
                finish();
                break;
            }
            case R.id.activity_feed_back_submit: {
                // Only empty text is rejected; whitespace-only text passes TextUtils.isEmpty and
                // goes on.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                showProgressDialog();
                // Message code 0 is the only one handleMessage acts on. It arrives 3000 ms later
                // unless onPause removes it first.
                mHandler.sendEmptyMessageDelayed(0, 3000);
                break;
            }
            // Reached through addViewOnclick on the popup's confirm button, not through a bound
            // field.
            case R.id.popwindow_success_confirm: {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            }
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    closeProgressDialog();
                    // Dismissing first avoids calling showAtLocation on a popup that is already
                    // showing. For example, two quick submits queue two messages, and both fire.
                    if (popupWindow.isShowing())
                        popupWindow.dismiss();
                    popupWindow.showAtLocation(submit, Gravity.CENTER, 0, 0);
                    break;
                }
            }
        }
    };

    public void closeProgressDialog() {
        // The null check makes repeat calls do nothing, for example when handleMessage and onPause
        // both run.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(0);
        closeProgressDialog();
    }

    public void showProgressDialog() {
        // Closing first means mDialog refers to at most one dialog. The cancel listener clears
        // mDialog so closeProgressDialog does not dismiss a cancelled dialog again.
        closeProgressDialog();
        mDialog = CustomProgress.show(this, getResources().getString(R.string.progress_content), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialog = null;
            }
        });
    }
}
