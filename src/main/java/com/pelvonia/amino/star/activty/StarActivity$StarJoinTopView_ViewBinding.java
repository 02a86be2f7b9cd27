/*
 * Wires the views of the join-star header panel into a StarActivity.StarJoinTopView and sends taps
 * on its join button to onClickJoinStarButton. The constructor looks up each view by id inside the
 * given source view and fails if a required view is missing. It keeps the button in view7f090973
 * so that unbind can later detach the click listener and drop every reference.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarActivity$StarJoinTopView_ViewBinding implements Unbinder {
  private StarActivity.StarJoinTopView target;

  private View view7f090973;

  @UiThread
  public StarActivity$StarJoinTopView_ViewBinding(final StarActivity.StarJoinTopView target,
      View source) {
    this.target = target;

    View view;
    target.ivStarJoinLogo = Utils.findRequiredViewAsType(source, R.id.iv_star_join_logo, "field 'ivStarJoinLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_star_join_button, "field 'tvStarJoinBottom' and method 'onClickJoinStarButton'");
    target.tvStarJoinBottom = Utils.castView(view, R.id.tv_star_join_button, "field 'tvStarJoinBottom'", TextView.class);
    view7f090973 = view;
    // ButterKnife's DebouncingOnClickListener ignores repeated taps that arrive in quick
    // succession and only then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickJoinStarButton();
      }
    });
    target.tvStarJoinNumber = Utils.findRequiredViewAsType(source, R.id.tv_star_join_number, "field 'tvStarJoinNumber'", TextView.class);
    target.tvStarThreadCount = Utils.findRequiredViewAsType(source, R.id.tv_star_thread_count, "field 'tvStarThreadCount'", TextView.class);
    target.tvStarJoinName = Utils.findRequiredViewAsType(source, R.id.tv_star_join_name, "field 'tvStarJoinName'", TextView.class);
    target.tvStarJoinContent = Utils.findRequiredViewAsType(source, R.id.tv_star_join_content, "field 'tvStarJoinContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarActivity.StarJoinTopView target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of silently
    // nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStarJoinLogo = null;
    target.tvStarJoinBottom = null;
    target.tvStarJoinNumber = null;
    target.tvStarThreadCount = null;
    target.tvStarJoinName = null;
    target.tvStarJoinContent = null;

    view7f090973.setOnClickListener(null);
    view7f090973 = null;
  }
}
