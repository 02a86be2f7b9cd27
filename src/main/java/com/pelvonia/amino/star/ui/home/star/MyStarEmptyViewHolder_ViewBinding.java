/*
 * ButterKnife binding that assigns mystarEmptyView from the item view and clears it on unbind.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class MyStarEmptyViewHolder_ViewBinding implements Unbinder {
  private MyStarEmptyViewHolder target;

  @UiThread
  public MyStarEmptyViewHolder_ViewBinding(MyStarEmptyViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from the view or the found view is not a CardView; the quoted
    // field name goes into the error message.
    target.mystarEmptyView = Utils.findRequiredViewAsType(source, R.id.mystar_empty_view, "field 'mystarEmptyView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStarEmptyViewHolder target = this.target;
    // Unbinding a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mystarEmptyView = null;
  }
}
