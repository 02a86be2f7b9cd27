/*
 * Connects StarDetailDialog's view fields and click handling to an inflated view. The constructor
 * finds each required id in the source view, casts it, and assigns it to the target's field. It
 * gives the bottom button, the logo and the close icon a debouncing click listener that forwards
 * to target.onViewClicked, and keeps those three views. unbind nulls every field and removes those
 * listeners, then drops the target, so a second unbind throws IllegalStateException.
 */
package com.pelvonia.amino.star;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarDetailDialog_ViewBinding<T extends StarDetailDialog> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View bottomView;

  private View logoView;

  private View closeView;

  @UiThread
  public StarDetailDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvThreadCount = Utils.findRequiredViewAsType(source, R.id.tv_thread_count, "field 'tvThreadCount'", TextView.class);
    View view;
    // The description string names the field and the method in the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    bottomView = view;
    // The overridden callback passes the view straight to onViewClicked, where its id picks the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'");
    target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvThreadName = Utils.findRequiredViewAsType(source, R.id.tv_thread_name, "field 'tvThreadName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
    // The close icon has no field on the target; it is looked up only for its click handler.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; without this guard a second call would fail on the
    // view references that were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNumber = null;
    target.tvThreadCount = null;
    target.tvBottom = null;
    target.ivLogo = null;
    target.tvThreadName = null;
    target.tvContent = null;
    target.ivCover = null;
    target.rvMember = null;

    // Removing the listeners drops the views' references to the target, so the dialog is not kept
    // alive by its views.
    bottomView.setOnClickListener(null);
    bottomView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
