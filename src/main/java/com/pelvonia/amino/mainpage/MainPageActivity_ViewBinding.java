/*
 * Binds the main page activity's tab views to its fields and sends taps on four tab containers to
 * its onViewClick, then undoes all of it in unbind. The constructor first lets the base activity
 * binding run, then looks up each view by id under the source view and casts it to the field's
 * type. It keeps the four clickable views so their listeners can be removed later. unbind clears
 * this class's fields and listeners before calling the base unbind, and it may run only once.
 */
package com.pelvonia.amino.mainpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.ixvivo.starstar.R;

public class MainPageActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  /**
   * Held until unbind; a null value marks bindings that were already cleared.
   */
  private MainPageActivity target;

  /**
   * Each tab container that receives a click listener is kept in its own field so unbind can
   * detach it.
   */
  private View rlHomeClickView;

  private View rlMyBaClickView;

  private View rlMessageClickView;

  private View rlMineClickView;

  @UiThread
  public MainPageActivity_ViewBinding(MainPageActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be inside the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainPageActivity_ViewBinding(final MainPageActivity target, View source) {
    // Base bindings are set up before this class's own views, and torn down after them in unbind.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_home, "field 'rlHome' and method 'onViewClick'");
    target.rlHome = Utils.castView(view, R.id.rl_home, "field 'rlHome'", RelativeLayout.class);
    rlHomeClickView = view;
    // A debouncing listener drops rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_ba, "field 'rlMyBa' and method 'onViewClick'");
    target.rlMyBa = Utils.castView(view, R.id.rl_my_ba, "field 'rlMyBa'", RelativeLayout.class);
    rlMyBaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onViewClick'");
    target.rlMessage = Utils.castView(view, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
    rlMessageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These badge, animation, icon and label views get fields only, with no click handling.
    target.tvRedDot = Utils.findRequiredViewAsType(source, R.id.tv_red_dot, "field 'tvRedDot'", TextView.class);
    target.tvStarRedDot = Utils.findRequiredViewAsType(source, R.id.tv_star_red_dot, "field 'tvStarRedDot'", TextView.class);
    target.lottieTabStar = Utils.findRequiredViewAsType(source, R.id.lottie_tab_star, "field 'lottieTabStar'", LottieAnimationView.class);
    target.lottieTabHome = Utils.findRequiredViewAsType(source, R.id.lottie_tab_home, "field 'lottieTabHome'", LottieAnimationView.class);
    target.lottieTabMine = Utils.findRequiredViewAsType(source, R.id.lottie_tab_mine, "field 'lottieTabMine'", LottieAnimationView.class);
    target.lottieTabChat = Utils.findRequiredViewAsType(source, R.id.lottie_tab_chat, "field 'lottieTabChat'", LottieAnimationView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.ivTabStar = Utils.findRequiredViewAsType(source, R.id.iv_tab_star, "field 'ivTabStar'", ImageView.class);
    target.ivChat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'ivChat'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    // The mine tab gets a listener but no field on the activity, so unbind has no activity field
    // to null for it.
    view = Utils.findRequiredView(source, R.id.rl_mine, "method 'onViewClick'");
    rlMineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainPageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHome = null;
    target.rlMyBa = null;
    target.rlMessage = null;
    target.tvRedDot = null;
    target.tvStarRedDot = null;
    target.lottieTabStar = null;
    target.lottieTabHome = null;
    target.lottieTabMine = null;
    target.lottieTabChat = null;
    target.ivHome = null;
    target.ivMine = null;
    target.ivTabStar = null;
    target.ivChat = null;
    target.tvHome = null;
    target.tvMine = null;
    target.tvStar = null;
    target.tvChat = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    rlHomeClickView.setOnClickListener(null);
    rlHomeClickView = null;
    rlMyBaClickView.setOnClickListener(null);
    rlMyBaClickView = null;
    rlMessageClickView.setOnClickListener(null);
    rlMessageClickView = null;
    rlMineClickView.setOnClickListener(null);
    rlMineClickView = null;

    // The base unbind runs last, after this class has cleared its own state.
    super.unbind();
  }
}
