/*
 * Connects StarMoreActivity's annotated view fields and click handlers to views found under a
 * given root view, and undoes this in unbind. Each lookup is required, so a missing id fails while
 * binding instead of leaving a null field. Taps on iv_more and iv_backbtn reach onClickShare and
 * onClickBack through DebouncingOnClickListener.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.luck.picture.lib.R;

public class StarMoreActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private StarMoreActivity target;

  /**
   * The clickable views are kept here, and in backBtnView, only so unbind can remove their
   * listeners after the activity's fields are cleared.
   */
  private View ivMoreView;

  private View backBtnView;

  public StarMoreActivity_ViewBinding(StarMoreActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public StarMoreActivity_ViewBinding(final StarMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivStarAvatar = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.iv_star_activity_default_avater, "field 'ivStarAvatar'", ImageView.class);
    View view;
    // iv_more is looked up once and then used both as the ivMore field and as the share click
    // target.
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.iv_more, "field 'ivMore' and method 'onClickShare'");
    target.ivMore = Utils.castView(view, com.ixvivo.starstar.R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.ivShareDefault = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.iv_share_default, "field 'ivShareDefault'", ImageView.class);
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.iv_backbtn, "method 'onClickBack'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    StarMoreActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivStarAvatar = null;
    target.ivMore = null;
    target.ivShareDefault = null;

    // Removing the listeners drops the anonymous listeners' references to the activity held by
    // these views.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    super.unbind();
  }
}
