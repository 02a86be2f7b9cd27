/*
 * Binds the views of StarDetailActivity's layout into the activity's fields and sends clicks on
 * the close icon and the bottom text to its onViewClicked(View). unbind undoes all of it. The
 * one-argument constructor uses the window's decor view as the lookup root. The two-argument
 * constructor runs the base binding first, then resolves each id under that root and fails on any
 * id that is absent. unbind must run at most once, after construction.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class StarDetailActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  /**
   * Held until unbind; a null value means the bindings are already cleared, which makes a second
   * unbind throw.
   */
  private StarDetailActivity target;

  /**
   * Kept apart from the activity field so the listener can still be detached after that field is
   * nulled.
   */
  private View ivCloseView;

  private View tvBottomView;

  public StarDetailActivity_ViewBinding(StarDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StarDetailActivity_ViewBinding(final StarDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    View view;
    // The close icon is looked up once and cast for the field. The same instance gets the
    // listener, so both refer to one view.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself, so
    // a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvThreadCount = Utils.findRequiredViewAsType(source, R.id.tv_thread_count, "field 'tvThreadCount'", TextView.class);
    target.tvThreadName = Utils.findRequiredViewAsType(source, R.id.tv_thread_name, "field 'tvThreadName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    tvBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'lottieView'", LottieAnimationView.class);
    target.rlOtherView = Utils.findRequiredViewAsType(source, R.id.rl_other_view, "field 'rlOtherView'", RelativeLayout.class);
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
  }

  @Override
  public void unbind() {
    StarDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.ivClose = null;
    target.tvNumber = null;
    target.ivLogo = null;
    target.tvThreadCount = null;
    target.tvThreadName = null;
    target.tvContent = null;
    target.rvMember = null;
    target.tvBottom = null;
    target.lottieView = null;
    target.rlOtherView = null;
    target.viewBg = null;

    // Listeners are detached through the views saved in this object, because the activity's fields
    // are already null at this point.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvBottomView.setOnClickListener(null);
    tvBottomView = null;

    // The base binding is cleared last, after this class's own views.
    super.unbind();
  }
}
