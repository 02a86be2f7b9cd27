/*
 * Binds the three views of ThreadDetailTopView by id into its fields and clears them again on
 * unbind. findRequiredViewAsType fails if an id is absent or has a different view type.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvonia.amino.video.VideoPlayerView;
import com.ixvivo.starstar.R;

public class ThreadDetailTopView_ViewBinding implements Unbinder {
  private ThreadDetailTopView target;

  public ThreadDetailTopView_ViewBinding(ThreadDetailTopView target) {
    // Uses the view itself as the lookup root, matching ButterKnife.bind(this) in the view's
    // constructor.
    this(target, target);
  }

  public ThreadDetailTopView_ViewBinding(ThreadDetailTopView target, View source) {
    this.target = target;

    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_thread_list_item_video, "field 'mVideoPlayerView'", VideoPlayerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_video_title, "field 'tvVideoTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailTopView target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayerView = null;
    target.recyclerView = null;
    target.tvVideoTitle = null;
  }
}
