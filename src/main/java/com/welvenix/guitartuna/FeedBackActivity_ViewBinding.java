/*
 * Binds FeedBackActivity's back, submit and editText fields, from the activity's decor view or a
 * given root, and sets them to null on unbind. The popup and dialog fields are not touched here.
 */
package com.welvenix.guitartuna;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeedBackActivity_ViewBinding implements Unbinder {
  public FeedBackActivity target;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.activity_feed_back_back, "field 'back'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.activity_feed_back_submit, "field 'submit'", TextView.class);
    // editText is looked up as an EditText, so a view of another type under that id makes this
    // constructor throw, naming field 'editText'.
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_feed_back_edit, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // Guards against a second unbind, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.submit = null;
    target.editText = null;
  }
}
