/*
 * Wires AboutActivity's three view fields to their layout views and clears them again on unbind.
 * The one-argument constructor searches the activity's decor view.
 */
package com.welvenix.guitartuna;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent under source or the
    // view is not of the given type.
    target.back = Utils.findRequiredViewAsType(source, R.id.activity_about_back, "field 'back'", ImageView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.activity_about_version, "field 'version'", TextView.class);
    target.bah = Utils.findRequiredViewAsType(source, R.id.activity_about_bah, "field 'bah'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.version = null;
    target.bah = null;
  }
}
