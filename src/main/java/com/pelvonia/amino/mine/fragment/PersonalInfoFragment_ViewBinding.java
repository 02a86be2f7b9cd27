/*
 * Binds the profile fragment's view fields by id from the given root view. It also attaches
 * debounced click listeners that call onClickTopBar, onClickBarEdit and onClickBarBack. unbind
 * clears those fields and listeners and then lets the base binding clean up.
 */
package com.pelvonia.amino.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.view.BaseAnimateLoadingView;
import com.pelvonia.amino.mine.view.PersonalInfoNewBottomView;
import com.pelvonia.amino.star.fragment.StarThreadListBaseFragment_ViewBinding;
import com.ixvivo.starstar.R;

public class PersonalInfoFragment_ViewBinding extends StarThreadListBaseFragment_ViewBinding {
  private PersonalInfoFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener after the fragment's fields are
   * cleared.
   */
  private View view7f090447;

  private View view7f090403;

  private View view7f090400;

  public PersonalInfoFragment_ViewBinding(final PersonalInfoFragment target, View source) {
    // The base binding runs first, so the inherited list views are bound before this class's own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted
    // description names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_personal, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.view_personal_info_bottom, "field 'bottomView'", PersonalInfoNewBottomView.class);
    target.lvLoading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lvLoading'", BaseAnimateLoadingView.class);
    view = Utils.findRequiredView(source, R.id.layout_personal_info_tool_bar, "field 'llToolbarView' and method 'onClickTopBar'");
    target.llToolbarView = Utils.castView(view, R.id.layout_personal_info_tool_bar, "field 'llToolbarView'", RelativeLayout.class);
    view7f090447 = view;
    // DebouncingOnClickListener ignores repeated taps that arrive in quick succession, so a double
    // tap does not scroll twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTopBar();
      }
    });
    target.tvToolbarName = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_name, "field 'tvToolbarName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_more, "field 'ivToolbarMore' and method 'onClickBarEdit'");
    target.ivToolbarMore = Utils.castView(view, R.id.iv_toolbar_more, "field 'ivToolbarMore'", ImageView.class);
    view7f090403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBarEdit();
      }
    });
    target.ivToolbarBg = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_bg, "field 'ivToolbarBg'", ImageView.class);
    // The back icon is bound only to its click method; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onClickBarBack'");
    view7f090400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBarBack();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoFragment target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.bottomView = null;
    target.lvLoading = null;
    target.llToolbarView = null;
    target.tvToolbarName = null;
    target.ivToolbarMore = null;
    target.ivToolbarBg = null;

    view7f090447.setOnClickListener(null);
    view7f090447 = null;
    view7f090403.setOnClickListener(null);
    view7f090403 = null;
    view7f090400.setOnClickListener(null);
    view7f090400 = null;

    // Base cleanup runs last, after this class's fields and listeners are released.
    super.unbind();
  }
}
