/*
 * Binds TotalMsgHeadView's like count text and like user view, and routes taps on the like row to
 * onClickEntryNoticeList through a debouncing listener. unbind clears the fields and detaches the
 * click listener. The click view is kept in a field so that unbind can reach it.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class TotalMsgHeadView_ViewBinding implements Unbinder {
  private TotalMsgHeadView target;

  private View likeLayoutView;

  public TotalMsgHeadView_ViewBinding(TotalMsgHeadView target) {
    this(target, target);
  }

  public TotalMsgHeadView_ViewBinding(final TotalMsgHeadView target, View source) {
    this.target = target;

    View view;
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.likeUserView = Utils.findRequiredViewAsType(source, R.id.view_like_user, "field 'likeUserView'", LikeUserView.class);
    view = Utils.findRequiredView(source, R.id.ll_like_layout, "method 'onClickEntryNoticeList'");
    likeLayoutView = view;
    // DebouncingOnClickListener drops taps that arrive before its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEntryNoticeList();
      }
    });
  }

  @Override
  public void unbind() {
    TotalMsgHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLikeCount = null;
    target.likeUserView = null;

    // Removing the listener stops a later tap from calling into a view whose fields are already
    // null.
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
  }
}
