/*
 * Connects the views of MainActivity's layout to the activity's fields and later releases them. A
 * constructor looks up each view by its resource id inside a root view, checks its type and stores
 * it in the matching field of the activity. unbind clears all of those fields and may be called
 * only once per binding.
 */
package com.welvenix.guitartuna;

import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.guitartuna.customview.AutoPollRecyclerView;
import com.welvenix.guitartuna.customview.VoiceLineView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; null afterwards, which is how a repeated unbind
     * is detected.
     */
    private MainActivity target;

    /**
     * Searches the window's decor view, so setContentView must already have run, or every lookup
     * below fails.
     */
    public MainActivity_ViewBinding(MainActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is not found under source or the view is not of the requested
     * class. The quoted field name only labels that error message.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.display = Utils.findRequiredViewAsType(source, R.id.activity_main_display, "field 'display'", Display.class);
        target.setting = Utils.findRequiredViewAsType(source, R.id.activity_main_setting, "field 'setting'", ImageView.class);
        target.voicLine = Utils.findRequiredViewAsType(source, R.id.activity_main_voicLine, "field 'voicLine'", VoiceLineView.class);
        target.bottom = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom, "field 'bottom'", ImageView.class);
        target.displayTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_display_txt, "field 'displayTxt'", TextView.class);
        target.hzTxt = Utils.findRequiredViewAsType(source, R.id.activity_main_display_hz, "field 'hzTxt'", TextView.class);
        target.feedback = Utils.findRequiredViewAsType(source, R.id.activity_main_feedback, "field 'feedback'", LinearLayout.class);
        target.menu = Utils.findRequiredViewAsType(source, R.id.activity_main_menu, "field 'menu'", ImageView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.activity_main_drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.headerImg = Utils.findRequiredViewAsType(source, R.id.activity_main_header, "field 'headerImg'", ImageView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.activity_main_name, "field 'state'", TextView.class);
        target.exit = Utils.findRequiredViewAsType(source, R.id.activity_main_exit, "field 'exit'", TextView.class);
        target.ds = Utils.findRequiredViewAsType(source, R.id.activity_main_ds, "field 'ds'", TextView.class);
        target.yinsi = Utils.findRequiredViewAsType(source, R.id.activity_main_yinsi, "field 'yinsi'", LinearLayout.class);
        target.jc = Utils.findRequiredViewAsType(source, R.id.activity_main_jc, "field 'jc'", LinearLayout.class);
        target.guitar = Utils.findRequiredViewAsType(source, R.id.activity_main_guitar, "field 'guitar'", TextView.class);
        target.ykll = Utils.findRequiredViewAsType(source, R.id.activity_main_ykll, "field 'ykll'", TextView.class);
        target.qtyq = Utils.findRequiredViewAsType(source, R.id.activity_main_qtyq, "field 'qtyq'", TextView.class);
        target.zx = Utils.findRequiredViewAsType(source, R.id.activity_main_zx, "field 'zx'", LinearLayout.class);
        target.autoPollRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_main_recycle, "field 'autoPollRecyclerView'", AutoPollRecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Copies the reference to a local so the fields can still be cleared after the stored
        // target is nulled.
        MainActivity target = this.target;
        // A second unbind reaches this branch and fails instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored target first marks this binding as used before any field is reset.
        this.target = null;
        // Nulling every field drops the activity's references to its views, so they are not kept
        // after the activity stops using them.
        target.display = null;
        target.setting = null;
        target.voicLine = null;
        target.bottom = null;
        target.displayTxt = null;
        target.hzTxt = null;
        target.feedback = null;
        target.menu = null;
        target.drawer = null;
        target.headerImg = null;
        target.state = null;
        target.exit = null;
        target.ds = null;
        target.yinsi = null;
        target.jc = null;
        target.guitar = null;
        target.ykll = null;
        target.qtyq = null;
        target.zx = null;
        target.autoPollRecyclerView = null;
    }
}
