/*
 * Connects ArticleDetailCommentHeadViewHolder's annotated fields to views in the row, routes its
 * avatar click to onClickAvatar, and undoes that wiring on unbind. The constructor looks up each
 * id with a required-view lookup, so a layout that lacks any of the four ids fails at bind time
 * with the field name in the message. The avatar view is also kept in ivHeadView so that unbind
 * can detach its listener.
 */
package com.pelvonia.amino.star.article.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.view.BaseEmptyView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.ixvivo.starstar.R;

public class ArticleDetailCommentHeadViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailCommentHeadViewHolder target;

  private View ivHeadView;

  public ArticleDetailCommentHeadViewHolder_ViewBinding(
      final ArticleDetailCommentHeadViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvClickEdit = Utils.findRequiredViewAsType(source, R.id.tv_click_edit, "field 'tvClickEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_layout_avatar, "field 'ivHead' and method 'onClickAvatar'");
    target.ivHead = Utils.castView(view, R.id.rl_layout_avatar, "field 'ivHead'", StarAvatarView.class);
    ivHeadView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // quick repeated taps open only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    target.baseEmptyView = Utils.findRequiredViewAsType(source, R.id.view_article_detail_comment_empty, "field 'baseEmptyView'", BaseEmptyView.class);
    target.ivAvatarVerify = Utils.findRequiredViewAsType(source, R.id.iv_avatar_verify, "field 'ivAvatarVerify'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailCommentHeadViewHolder target = this.target;
    // unbind may run only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClickEdit = null;
    target.ivHead = null;
    target.baseEmptyView = null;
    target.ivAvatarVerify = null;

    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
  }
}
