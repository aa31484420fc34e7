/*
 * Binds SplashActivity's seven view fields by id, from its decor view or a given root, and nulls
 * them again in unbind. Each lookup throws, naming the field, if the id is missing or the view has
 * another type. unbind clears target first, so a second call throws IllegalStateException.
 */
package com.welvenix.guitartuna;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.noAgree = Utils.findRequiredViewAsType(source, R.id.activity_splash_no_agree, "field 'noAgree'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.activity_splash_agree, "field 'agree'", TextView.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.activity_splash_all, "field 'all'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.activity_splash_content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_splash_title, "field 'title'", TextView.class);
    // check is looked up as an ImageView, matching the field's type; a layout that uses another
    // class there fails here.
    target.check = Utils.findRequiredViewAsType(source, R.id.activity_splash_check, "field 'check'", ImageView.class);
    target.xy = Utils.findRequiredViewAsType(source, R.id.activity_splash_xy, "field 'xy'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Once target is cleared, any further unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noAgree = null;
    target.agree = null;
    target.all = null;
    target.content = null;
    target.title = null;
    target.check = null;
    target.xy = null;
  }
}
