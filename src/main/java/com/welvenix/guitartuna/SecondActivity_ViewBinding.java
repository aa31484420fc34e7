/*
 * Connects the activity's annotated view fields to its layout with ButterKnife. The constructor
 * looks up each id in the source view, which defaults to the window's decor view, checks its type
 * and stores it in the matching public field. unbind nulls every field and forgets the activity,
 * so a second unbind throws.
 */
package com.welvenix.guitartuna;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.guitartuna.customview.NoScrollViewPager;

/**
 * Holds the bound activity until unbind clears it.
 */
public class SecondActivity_ViewBinding implements Unbinder {
  public SecondActivity target;

  /**
   * Uses the whole window as the search root, so the layout must already be set when binding
   * happens.
   */
  public SecondActivity_ViewBinding(SecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with the quoted field name if the id is missing or of another type.
   */
  public SecondActivity_ViewBinding(SecondActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.activity_second_pager, "field 'pager'", NoScrollViewPager.class);
    target.toolsTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_tool_txt, "field 'toolsTxt'", TextView.class);
    target.tunerTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_tuner_txt, "field 'tunerTxt'", TextView.class);
    target.hxTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_hx_txt, "field 'hxTxt'", TextView.class);
    target.mineTxt = Utils.findRequiredViewAsType(source, R.id.activity_second_mine_txt, "field 'mineTxt'", TextView.class);
    target.toolsImg = Utils.findRequiredViewAsType(source, R.id.activity_second_tool_img, "field 'toolsImg'", ImageView.class);
    target.tunerImg = Utils.findRequiredViewAsType(source, R.id.activity_second_tuner_img, "field 'tunerImg'", ImageView.class);
    target.hxImg = Utils.findRequiredViewAsType(source, R.id.activity_second_hx_img, "field 'hxImg'", ImageView.class);
    target.mineImg = Utils.findRequiredViewAsType(source, R.id.activity_second_mine_img, "field 'mineImg'", ImageView.class);
    target.toolsAll = Utils.findRequiredViewAsType(source, R.id.activity_second_tool_all, "field 'toolsAll'", LinearLayout.class);
    target.tunerAll = Utils.findRequiredViewAsType(source, R.id.activity_second_tuner_all, "field 'tunerAll'", LinearLayout.class);
    target.hxAll = Utils.findRequiredViewAsType(source, R.id.activity_second_hx_all, "field 'hxAll'", LinearLayout.class);
    target.mineAll = Utils.findRequiredViewAsType(source, R.id.activity_second_mine_all, "field 'mineAll'", LinearLayout.class);
    target.openAll = Utils.findRequiredViewAsType(source, R.id.activity_second_open_all, "field 'openAll'", LinearLayout.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.activity_second_open, "field 'open'", TextView.class);
    target.openContent = Utils.findRequiredViewAsType(source, R.id.activity_second_open_content, "field 'openContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SecondActivity target = this.target;
    // Throws if bindings were already cleared; target is nulled before the fields, so repeated
    // calls are caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference assigned in the constructor.
    target.pager = null;
    target.toolsTxt = null;
    target.tunerTxt = null;
    target.hxTxt = null;
    target.mineTxt = null;
    target.toolsImg = null;
    target.tunerImg = null;
    target.hxImg = null;
    target.mineImg = null;
    target.toolsAll = null;
    target.tunerAll = null;
    target.hxAll = null;
    target.mineAll = null;
    target.openAll = null;
    target.open = null;
    target.openContent = null;
  }
}
