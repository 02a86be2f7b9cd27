/*
 * Connects the send-article container of a StarFocusFragment to its ivSendArticle field and to
 * onClickSendArticle. unbind clears the field, detaches the listener, and then hands off to the
 * parent binding.
 */
package com.pelvonia.amino.star.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.ui.view.ShadowLayout;
import com.ixvivo.starstar.R;

public class StarFocusFragment_ViewBinding extends StarThreadListBaseFragment_ViewBinding {
  private StarFocusFragment target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View slSendArticleContainerView;

  public StarFocusFragment_ViewBinding(final StarFocusFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view has the id slSendArticleContainer but is stored in the field ivSendArticle.
    view = Utils.findRequiredView(source, R.id.slSendArticleContainer, "field 'ivSendArticle' and method 'onClickSendArticle'");
    target.ivSendArticle = Utils.castView(view, R.id.slSendArticleContainer, "field 'ivSendArticle'", ShadowLayout.class);
    slSendArticleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendArticle();
      }
    });
  }

  @Override
  public void unbind() {
    StarFocusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSendArticle = null;

    // The listener captures the fragment, so it is removed before the reference is dropped.
    slSendArticleContainerView.setOnClickListener(null);
    slSendArticleContainerView = null;

    super.unbind();
  }
}
