/*
 * Binds ToolsFragment's annotated view fields to views in a given layout, and clears them again
 * later. The constructor looks up each id in source and casts the view to the field's type;
 * findRequiredViewAsType throws if a view is missing or of another class. unbind nulls the same
 * fields and may run only once per binding.
 */
package com.welvenix.guitartuna.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.guitartuna.R;

/**
 * Serves as the Unbinder that ToolsFragment keeps and calls in onDestroyView.
 */
public class ToolsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses the null value as its already-cleared
   * marker.
   */
  public ToolsFragment target;

  public ToolsFragment_ViewBinding(ToolsFragment target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the id is missing or the view
    // has the wrong class.
    target.display = Utils.findRequiredViewAsType(source, R.id.activity_setting_display, "field 'display'", LinearLayout.class);
    target.mode = Utils.findRequiredViewAsType(source, R.id.activity_setting_mode, "field 'mode'", LinearLayout.class);
    target.tunning = Utils.findRequiredViewAsType(source, R.id.activity_setting_tuning, "field 'tunning'", LinearLayout.class);
    target.sw_display = Utils.findRequiredViewAsType(source, R.id.activity_setting_sw_display, "field 'sw_display'", Switch.class);
    target.sw_mode = Utils.findRequiredViewAsType(source, R.id.activity_setting_sw_mode, "field 'sw_mode'", Switch.class);
    target.display_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_display_txt, "field 'display_txt'", TextView.class);
    target.mode_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_mode_txt, "field 'mode_txt'", TextView.class);
    target.tunning_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_tuning_txt, "field 'tunning_txt'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.activity_setting_back, "field 'back'", ImageView.class);
    target.permisson = Utils.findRequiredViewAsType(source, R.id.activity_setting_permisson, "field 'permisson'", LinearLayout.class);
    target.permisson_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_permisson_txt, "field 'permisson_txt'", TextView.class);
    target.yin = Utils.findRequiredViewAsType(source, R.id.activity_setting_yin, "field 'yin'", LinearLayout.class);
    target.yin_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_yin_txt, "field 'yin_txt'", TextView.class);
    target.yin_mode = Utils.findRequiredViewAsType(source, R.id.activity_setting_yin_mode, "field 'yin_mode'", Switch.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.activity_setting_type, "field 'type'", LinearLayout.class);
    target.type_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_type_txt, "field 'type_txt'", TextView.class);
    target.dy = Utils.findRequiredViewAsType(source, R.id.activity_setting_dy, "field 'dy'", LinearLayout.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.activity_setting_rate, "field 'rate'", LinearLayout.class);
    target.rate_txt = Utils.findRequiredViewAsType(source, R.id.activity_setting_rate_txt, "field 'rate_txt'", TextView.class);
    target.restart = Utils.findRequiredViewAsType(source, R.id.activity_setting_restart, "field 'restart'", TextView.class);
    target.hx = Utils.findRequiredViewAsType(source, R.id.activity_setting_hx, "field 'hx'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ToolsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so any later call takes the throw path above.
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment instance
    // lives on.
    target.display = null;
    target.mode = null;
    target.tunning = null;
    target.sw_display = null;
    target.sw_mode = null;
    target.display_txt = null;
    target.mode_txt = null;
    target.tunning_txt = null;
    target.back = null;
    target.permisson = null;
    target.permisson_txt = null;
    target.yin = null;
    target.yin_txt = null;
    target.yin_mode = null;
    target.type = null;
    target.type_txt = null;
    target.dy = null;
    target.rate = null;
    target.rate_txt = null;
    target.restart = null;
    target.hx = null;
  }
}
