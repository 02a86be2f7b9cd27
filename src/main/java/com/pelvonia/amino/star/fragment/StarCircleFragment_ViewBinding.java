/*
 * Connects the send-article container of a StarCircleFragment to both a field and a click handler,
 * and binds the icon view. unbind reverses this in the opposite order: it clears the fields,
 * detaches the listener, then lets the parent binding release the list views.
 */
package com.pelvonia.amino.star.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.ui.view.ShadowLayout;
import com.ixvivo.starstar.R;

public class StarCircleFragment_ViewBinding extends StarThreadListBaseFragment_ViewBinding {
  private StarCircleFragment target;

  /**
   * The container is kept here only so unbind can remove the click listener it registered.
   */
  private View slSendArticleContainerView;

  public StarCircleFragment_ViewBinding(final StarCircleFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, so the message names both.
    view = Utils.findRequiredView(source, R.id.slSendArticleContainer, "field 'slSendArticleContainer' and method 'onClickSendArticle'");
    target.slSendArticleContainer = Utils.castView(view, R.id.slSendArticleContainer, "field 'slSendArticleContainer'", ShadowLayout.class);
    slSendArticleContainerView = view;
    // ButterKnife's debouncing listener ignores taps that come in before the previous tap has been
    // handled, so onClickSendArticle does not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendArticle();
      }
    });
    target.ivSendArticle = Utils.findRequiredViewAsType(source, R.id.ivSendArticle, "field 'ivSendArticle'", ImageView.class);
  }

  @Override
  public void unbind() {
    StarCircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slSendArticleContainer = null;
    target.ivSendArticle = null;

    slSendArticleContainerView.setOnClickListener(null);
    slSendArticleContainerView = null;

    super.unbind();
  }
}
