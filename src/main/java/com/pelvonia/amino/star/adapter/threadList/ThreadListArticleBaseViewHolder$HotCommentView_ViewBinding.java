/*
 * Finds each view of a hot-comment block under a source view by its id and stores it in the
 * matching field of the target holder, and clears those fields again on unbind. The constructor
 * runs first, and unbind may then be called only once, since a second call finds no target and
 * throws.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.star.view.RecordPlayCommentView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.ixvivo.starstar.R;

public class ThreadListArticleBaseViewHolder$HotCommentView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by the first unbind, which marks the binding as
   * released.
   */
  private ThreadListArticleBaseViewHolder.HotCommentView target;

  public ThreadListArticleBaseViewHolder$HotCommentView_ViewBinding(ThreadListArticleBaseViewHolder.HotCommentView target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing under the source view or the view there is of
    // another class, so the inflated layout must contain all nine ids.
    target.clHotAvatar = Utils.findRequiredViewAsType(source, R.id.group_thread_list_hot_view, "field 'clHotAvatar'", ConstraintLayout.class);
    target.ivHotAvatar = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_hot_view_avatar, "field 'ivHotAvatar'", StarAvatarView.class);
    target.tvHotStarName = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_hot_view_hot_star_name, "field 'tvHotStarName'", TextView.class);
    target.tvHotContentText = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_hot_view_hot_star_content_text, "field 'tvHotContentText'", TextView.class);
    target.ivHotLikeIcon = Utils.findRequiredViewAsType(source, R.id.group_thread_list_hot_view_like_icon, "field 'ivHotLikeIcon'", ImageView.class);
    target.tvHotLikeText = Utils.findRequiredViewAsType(source, R.id.group_thread_list_hot_view_like_text, "field 'tvHotLikeText'", TextView.class);
    target.lavHotLikeLottie = Utils.findRequiredViewAsType(source, R.id.group_thread_list_hot_view_like_lottie, "field 'lavHotLikeLottie'", LottieAnimationView.class);
    target.recordHotCommentView = Utils.findRequiredViewAsType(source, R.id.record_hot_comment_view, "field 'recordHotCommentView'", RecordPlayCommentView.class);
    target.ivHotComment = Utils.findRequiredViewAsType(source, R.id.iv_hot_comment, "field 'ivHotComment'", ImageView.class);
  }

  @Override
  public void unbind() {
    ThreadListArticleBaseViewHolder.HotCommentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before the fields are cleared makes any later unbind fail the null
    // check above.
    this.target = null;

    // Clears the same nine fields the constructor assigned, so a field added there also needs a
    // reset here.
    target.clHotAvatar = null;
    target.ivHotAvatar = null;
    target.tvHotStarName = null;
    target.tvHotContentText = null;
    target.ivHotLikeIcon = null;
    target.tvHotLikeText = null;
    target.lavHotLikeLottie = null;
    target.recordHotCommentView = null;
    target.ivHotComment = null;
  }
}
