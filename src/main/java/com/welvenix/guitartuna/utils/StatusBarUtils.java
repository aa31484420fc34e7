/*
 * Recolours an activity's status bar to R.color.bg. with() only wraps the activity, and init()
 * does the work: it clears the translucent-status flag, lets the window draw the system-bar
 * background, then sets the colour.
 */
package com.welvenix.guitartuna.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.welvenix.guitartuna.R;

/**
 * Colours the status bar of an activity like the app's background: with(activity).init().
 */
public class StatusBarUtils {
    private final Activity activity;

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public void init() {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when translucent status is off and the window draws
        // the bar background, so both flag changes must come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.bg));
    }
}
