/*
 * Binds CreatStarActivity's view fields to views found in a source view, and routes clicks on the
 * back button and the create button to its onClick. Each lookup is a required one and fails when
 * the id is missing or the type differs. The two clickable views are also kept in their own
 * fields, because unbind must remove their listeners after it has cleared the target's fields.
 * unbind nulls every bound field, detaches both listeners and may be called only once.
 */
package com.pelvonia.amino.star.activty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class CreatStarActivity_ViewBinding<T extends CreatStarActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.btnPageBack so that unbind can still reach the view after that field is
   * set to null.
   */
  private View btnPageBackView;

  private View btnCommonView;

  @UiThread
  public CreatStarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, and the description string
    // names both uses so that a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.btn_page_back, "field 'btnPageBack' and method 'onClick'");
    target.btnPageBack = Utils.castView(view, R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    btnPageBackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick passes the view on
    // to the target, whose onClick tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.btnPageRight = Utils.findRequiredViewAsType(source, R.id.btn_page_right, "field 'btnPageRight'", Button.class);
    // space is bound as a plain View, so no cast is needed.
    target.space = Utils.findRequiredView(source, R.id.space, "field 'space'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivStarCover = Utils.findRequiredViewAsType(source, R.id.iv_starCover, "field 'ivStarCover'", ImageView.class);
    target.ivStarBg = Utils.findRequiredViewAsType(source, R.id.iv_starBg, "field 'ivStarBg'", ImageView.class);
    target.etStarname = Utils.findRequiredViewAsType(source, R.id.et_starname, "field 'etStarname'", EditText.class);
    target.etStardetails = Utils.findRequiredViewAsType(source, R.id.et_stardetails, "field 'etStardetails'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_common, "field 'btn_common' and method 'onClick'");
    target.btn_common = Utils.castView(view, R.id.btn_common, "field 'btn_common'", Button.class);
    btnCommonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.vpTypeBtn = Utils.findRequiredViewAsType(source, R.id.vp_type_btn, "field 'vpTypeBtn'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnPageBack = null;
    target.tvPageTitle = null;
    target.btnPageRight = null;
    target.space = null;
    target.toolbar = null;
    target.ivStarCover = null;
    target.ivStarBg = null;
    target.etStarname = null;
    target.etStardetails = null;
    target.btn_common = null;
    target.vpTypeBtn = null;

    // Removing the listeners drops the anonymous classes that hold the target, so these views no
    // longer keep the activity reachable.
    btnPageBackView.setOnClickListener(null);
    btnPageBackView = null;
    btnCommonView.setOnClickListener(null);
    btnCommonView = null;

    this.target = null;
  }
}
