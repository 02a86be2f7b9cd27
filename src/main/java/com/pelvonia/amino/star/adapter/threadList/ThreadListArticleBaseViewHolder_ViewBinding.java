/*
 * Assigns the common views of an article row into the fields of a ThreadListArticleBaseViewHolder
 * and clears them on unbind. The lookups cover the more button, title and hot-view stubs, text
 * content, media wrapper, share, comment and like controls, activity logo and avatar animation.
 * Every id must be present in the row layout, since each lookup is required. unbind may run only
 * once and throws on a repeat.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;

public class ThreadListArticleBaseViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only for unbind. It is set to null there, which marks the bindings as cleared.
   */
  private ThreadListArticleBaseViewHolder target;

  public ThreadListArticleBaseViewHolder_ViewBinding(ThreadListArticleBaseViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field in its message, if the id is missing or the
    // view is not of the stated class.
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_thread_list_item_more, "field 'rlMore'", FrameLayout.class);
    // Both stubs are stored as ViewStub references. Once a stub is inflated, Android removes it
    // from the hierarchy, so these fields keep the stub object, not the inflated content.
    target.groupTitleStub = Utils.findRequiredViewAsType(source, R.id.container_thread_list_item_title, "field 'groupTitleStub'", ViewStub.class);
    target.groupHotViewStub = Utils.findRequiredViewAsType(source, R.id.view_stub_thread_list_item_hot_view, "field 'groupHotViewStub'", ViewStub.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_content, "field 'tvContent'", TextView.class);
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_title, "field 'tvContentTitle'", TextView.class);
    // The media wrapper is a FrameLayout, and the image holder sets FrameLayout.LayoutParams on
    // the image it inflates from its own stub.
    target.layoutMediaWrapper = Utils.findRequiredViewAsType(source, R.id.layout_thread_list_item_media_wrapper, "field 'layoutMediaWrapper'", FrameLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_thread_list_item_share, "field 'rlShare'", RelativeLayout.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_share, "field 'ivShare'", ImageView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_share, "field 'tvShare'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_comment, "field 'tvComment'", TextView.class);
    target.rlLike = Utils.findRequiredViewAsType(source, R.id.rl_thread_list_item_like, "field 'rlLike'", RelativeLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_like, "field 'ivLike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_like, "field 'tvLike'", TextView.class);
    target.ivActivityLogo = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_activity_logo, "field 'ivActivityLogo'", ImageView.class);
    // The Lottie view is looked up like the others, so the row layout must include it.
    target.lottieAvatarAn = Utils.findRequiredViewAsType(source, R.id.lottie_avatar_an, "field 'lottieAvatarAn'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before being cleared, letting the field resets below proceed
    // while a later call sees null.
    ThreadListArticleBaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the holder's references to the row's views.
    target.rlMore = null;
    target.groupTitleStub = null;
    target.groupHotViewStub = null;
    target.tvContent = null;
    target.tvContentTitle = null;
    target.layoutMediaWrapper = null;
    target.rlShare = null;
    target.ivShare = null;
    target.tvShare = null;
    target.tvComment = null;
    target.rlLike = null;
    target.ivLike = null;
    target.tvLike = null;
    target.ivActivityLogo = null;
    target.lottieAvatarAn = null;
  }
}
