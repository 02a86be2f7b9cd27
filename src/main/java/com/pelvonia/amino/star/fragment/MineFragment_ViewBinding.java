/*
 * Butter Knife binding for MineFragment. It assigns four view fields and attaches five debounced
 * click listeners, each calling a handler that takes no arguments. unbind clears the fields and
 * listeners in reverse, then calls the parent's unbind.
 */
package com.pelvonia.amino.star.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelFragment_ViewBinding;
import com.pelvonia.amino.star.view.MineLoginedHeadView;
import com.pelvonia.amino.star.view.MineMidView;
import com.ixvivo.starstar.R;

public class MineFragment_ViewBinding extends BaseViewModelFragment_ViewBinding {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private MineFragment target;

  private View viewEarning;

  private View viewCollect;

  private View viewCallMe;

  private View viewSetting;

  private View viewLogin;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The logged-out header is bound as a plain View, so there is no type cast.
    target.viewMineTopNotLogin = Utils.findRequiredView(source, R.id.layout_top_login, "field 'viewMineTopNotLogin'");
    target.mineMidView = Utils.findRequiredViewAsType(source, R.id.view_mine_mid, "field 'mineMidView'", MineMidView.class);
    target.viewMineTopLogined = Utils.findRequiredViewAsType(source, R.id.view_mine_top_logined, "field 'viewMineTopLogined'", MineLoginedHeadView.class);
    // The earnings layout is both the btnEarning field and the onClickEarning click source, found
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.layout_personal_info_earning, "field 'btnEarning' and method 'onClickEarning'");
    target.btnEarning = Utils.castView(view, R.id.layout_personal_info_earning, "field 'btnEarning'", RelativeLayout.class);
    viewEarning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEarning();
      }
    });
    // The remaining four views are bound only for clicks. Each is kept in a private field so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_personal_info_collect, "method 'onClickInfoCollect'");
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfoCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_personal_info_call_me, "method 'onClickCallMe'");
    viewCallMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallMe();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_personal_info_setting, "method 'onClickSetting'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_empty_avatar, "method 'onClickLogin'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared before the five listeners are removed, and the parent's unbind
    // runs last.
    target.viewMineTopNotLogin = null;
    target.mineMidView = null;
    target.viewMineTopLogined = null;
    target.btnEarning = null;

    viewEarning.setOnClickListener(null);
    viewEarning = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewCallMe.setOnClickListener(null);
    viewCallMe = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;

    super.unbind();
  }
}
