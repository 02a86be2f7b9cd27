/*
 * Connects ChooseStarActivity's annotated view fields to views found by id and routes back-button
 * clicks to the activity's onClick, then undoes all of it in unbind. The constructor looks up each
 * required view, and keeps the back button in view6e4 so unbind can detach its listener. unbind
 * clears the fields and the listener before delegating to the parent binding, and throws if it is
 * called a second time.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.base.view.BaseEmptyView;
import com.luck.picture.lib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChooseStarActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private ChooseStarActivity target;

  private View view6e4;

  @UiThread
  public ChooseStarActivity_ViewBinding(ChooseStarActivity target) {
    // Searches from the window's decor view, so every bound id must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseStarActivity_ViewBinding(final ChooseStarActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A single lookup serves both the field and the click binding. The description string names
    // both, for the error raised if the id is missing.
    view = Utils.findRequiredView(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack' and method 'onClick'");
    target.btnPageBack = Utils.castView(view, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    view6e4 = view;
    // The debounced listener drops repeat taps that come in quick succession before forwarding to
    // onClick, so a fast double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewBaseEmpty = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.view_base_empty, "field 'viewBaseEmpty'", BaseEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChooseStarActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.toolbar = null;
    target.btnPageBack = null;
    target.recyclerView = null;
    target.viewBaseEmpty = null;
    target.refreshLayout = null;

    // Clearing the listener releases the anonymous listener's reference to the activity.
    view6e4.setOnClickListener(null);
    view6e4 = null;

    super.unbind();
  }
}
