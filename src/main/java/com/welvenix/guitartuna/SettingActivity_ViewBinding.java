/*
 * Wires SettingActivity's view fields to views found by id, and clears them again. The
 * one-argument constructor searches the activity's decor view. The two-argument one fills each
 * field with Utils.findRequiredViewAsType, which throws, naming the field, when the id is missing
 * or the view has another type. unbind nulls the same fields and works once only: it clears target
 * first, so a second call throws IllegalStateException. Each field assigned here must also be
 * nulled in unbind.
 */
package com.welvenix.guitartuna;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  public SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the window's root, so this must run after setContentView or no ids can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The quoted string only labels the field in the error thrown for a missing or mistyped view.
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
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Reading target and clearing it before touching the fields makes a repeated unbind fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
