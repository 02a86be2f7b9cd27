/*
 * Connects the views of a StarTotalLikeActivity layout to that activity's fields, and sends taps
 * on the back and right buttons to its onViewClicked. The two-argument constructor looks up each
 * required view under the source view, casting where a field has a narrower type. It keeps the two
 * clickable views so that unbind can detach their listeners later. unbind is meant to run once
 * after construction: it nulls the activity's fields and listeners, then calls the base binding,
 * and a second call throws.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.star.view.PushOpenMsgView;
import com.ixvivo.starstar.R;

public class StarTotalLikeActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind, so null here means the bindings are already
   * cleared.
   */
  private StarTotalLikeActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the back button.
   */
  private View view2131296436;

  /**
   * Kept only so unbind can remove the click listener set on the right button.
   */
  private View view2131296438;

  @UiThread
  public StarTotalLikeActivity_ViewBinding(StarTotalLikeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarTotalLikeActivity_ViewBinding(final StarTotalLikeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string is only used in the error that findRequiredView throws when this id
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onViewClicked'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    view2131296436 = view;
    // The debouncing listener drops rapid repeat taps before forwarding one click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_page_right, "field 'btnPageRight' and method 'onViewClicked'");
    target.btnPageRight = Utils.castView(view, R.id.btn_page_right, "field 'btnPageRight'", Button.class);
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPageRight = Utils.findRequiredViewAsType(source, R.id.iv_page_right, "field 'ivPageRight'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refrshLayout = Utils.findRequiredViewAsType(source, R.id.refrsh_layout, "field 'refrshLayout'", SwipeRefreshLayout.class);
    target.llNoMessage = Utils.findRequiredViewAsType(source, R.id.ll_no_message, "field 'llNoMessage'", LinearLayout.class);
    target.pushOpenMsgView = Utils.findRequiredViewAsType(source, R.id.message_open_msg, "field 'pushOpenMsgView'", PushOpenMsgView.class);
  }

  @Override
  public void unbind() {
    StarTotalLikeActivity target = this.target;
    // A second unbind fails here with a clear message instead of a null dereference further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPageBack = null;
    target.tvPageTitle = null;
    target.btnPageRight = null;
    target.ivPageRight = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.refrshLayout = null;
    target.llNoMessage = null;
    target.pushOpenMsgView = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners capture.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
