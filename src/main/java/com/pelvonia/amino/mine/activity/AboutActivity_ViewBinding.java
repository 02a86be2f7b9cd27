/*
 * Connects AboutActivity's annotated fields to views found under a source view, and routes clicks
 * on the back button and the two setting rows to onViewClicked. The constructor looks up each
 * view, casts it and stores it on the target, and also keeps the three clickable views in its own
 * fields. unbind later detaches their listeners and clears every reference, so it may run only
 * once per binding.
 */
package com.pelvonia.amino.mine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.mine.view.SettingItemView;
import com.luck.picture.lib.R;

public class AboutActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private AboutActivity target;

  private View btnPageBackView;
  private View sivUserServiceView;
  private View sivAboutUsView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no source given, lookups start from the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    // R here is the picture library's R, so this is the same toolbar id that the activity's
    // @BindView names.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws if the id is absent under source, and its message names both the
    // field and the method.
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
    target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    btnPageBackView = view;
    // The debouncing listener drops further clicks until it is re-enabled on the main thread, so a
    // fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.siv_user_service, "field 'sivUserService' and method 'onViewClicked'");
    target.sivUserService = Utils.castView(view, com.ixvivo.starstar.R.id.siv_user_service, "field 'sivUserService'", SettingItemView.class);
    sivUserServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.siv_about_us, "field 'sivAboutUs' and method 'onViewClicked'");
    target.sivAboutUs = Utils.castView(view, com.ixvivo.starstar.R.id.siv_about_us, "field 'sivAboutUs'", SettingItemView.class);
    sivAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // target is cleared first, so a second call to unbind is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.toolbar = null;
    target.btnPageBack = null;
    target.sivUserService = null;
    target.sivAboutUs = null;

    btnPageBackView.setOnClickListener(null);
    btnPageBackView = null;
    sivUserServiceView.setOnClickListener(null);
    sivUserServiceView = null;
    sivAboutUsView.setOnClickListener(null);
    sivAboutUsView = null;

    super.unbind();
  }
}
