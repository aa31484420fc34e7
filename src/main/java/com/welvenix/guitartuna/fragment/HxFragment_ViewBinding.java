/*
 * Binds HxFragment's player view. The constructor looks up the required view by id and assigns it
 * to the fragment's field. unbind clears that field and the target, so a second unbind call throws
 * IllegalStateException.
 */
package com.welvenix.guitartuna.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.guitartuna.R;

import org.song.videoplayer.DemoQSVideoView;

public class HxFragment_ViewBinding implements Unbinder {
  public HxFragment target;

  public HxFragment_ViewBinding(HxFragment target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.fragment_hx_video, "field 'videoView'", DemoQSVideoView.class);
  }

  @Override
  public void unbind() {
    HxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
