/*
 * Connects StarNoticeManagerActivity's toolbar, title, back button and four notice rows to views
 * found under a given root view, and undoes this in unbind. Every lookup is required, so a missing
 * id or wrong view type fails while binding. The back button's taps reach onClickBack through
 * DebouncingOnClickListener.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.star.view.StarMoreNoticeView;
import com.luck.picture.lib.R;

public class StarNoticeManagerActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private StarNoticeManagerActivity target;

  /**
   * The back button view is held separately so unbind can still remove its listener after
   * target.btnPageBack is cleared.
   */
  private View btnPageBackView;

  public StarNoticeManagerActivity_ViewBinding(StarNoticeManagerActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StarNoticeManagerActivity_ViewBinding(final StarNoticeManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // The back button is found once and then used both for the btnPageBack field and for the click
    // handler.
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onClickBack'");
    target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    btnPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // Each notice row is cast to StarMoreNoticeView, so a layout that uses another view type under
    // these ids fails here.
    target.sivNewThreadNoticeView = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.siv_new_thread_notice, "field 'sivNewThreadNoticeView'", StarMoreNoticeView.class);
    target.sivCommentNoticeView = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.siv_comment_notice, "field 'sivCommentNoticeView'", StarMoreNoticeView.class);
    target.sivLikeNoticeView = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.siv_like_notice, "field 'sivLikeNoticeView'", StarMoreNoticeView.class);
    target.sivLikeCommentNoticeView = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.siv_like_comment_notice, "field 'sivLikeCommentNoticeView'", StarMoreNoticeView.class);
  }

  @Override
  public void unbind() {
    StarNoticeManagerActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.toolbar = null;
    target.btnPageBack = null;
    target.sivNewThreadNoticeView = null;
    target.sivCommentNoticeView = null;
    target.sivLikeNoticeView = null;
    target.sivLikeCommentNoticeView = null;

    // The listener is removed after the fields are nulled, using the view kept in btnPageBackView.
    btnPageBackView.setOnClickListener(null);
    btnPageBackView = null;

    super.unbind();
  }
}
