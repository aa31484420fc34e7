/*
 * Binds MineFragment's ten views by id. The constructor looks up each required view, checks that
 * it is an ImageView, TextView or LinearLayout as the field expects, and assigns it to the
 * matching public field. unbind nulls the same ten fields. MineFragment.onDestroyView calls unbind
 * once per view creation.
 */
package com.welvenix.guitartuna.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.guitartuna.R;

public class MineFragment_ViewBinding implements Unbinder {
  public MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // given field description names the field in the error.
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.activity_main_header, "field 'headerImg'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.activity_main_name, "field 'state'", TextView.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.activity_main_exit, "field 'exit'", TextView.class);
    target.ds = Utils.findRequiredViewAsType(source, R.id.activity_main_ds, "field 'ds'", TextView.class);
    target.yinsi = Utils.findRequiredViewAsType(source, R.id.activity_main_yinsi, "field 'yinsi'", LinearLayout.class);
    target.jc = Utils.findRequiredViewAsType(source, R.id.activity_main_jc, "field 'jc'", LinearLayout.class);
    target.zx = Utils.findRequiredViewAsType(source, R.id.activity_main_zx, "field 'zx'", LinearLayout.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.activity_main_feedback, "field 'feedback'", LinearLayout.class);
    target.yhxy = Utils.findRequiredViewAsType(source, R.id.activity_main_yhxy, "field 'yhxy'", LinearLayout.class);
    target.about = Utils.findRequiredViewAsType(source, R.id.activity_main_about, "field 'about'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of touching a
    // fragment that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImg = null;
    target.state = null;
    target.exit = null;
    target.ds = null;
    target.yinsi = null;
    target.jc = null;
    target.zx = null;
    target.feedback = null;
    target.yhxy = null;
    target.about = null;
  }
}
