/*
 * Wires the four views of a top-stick header row into a StarAllTopSystemHeadView: the constructor
 * looks each one up by id under the given root and assigns it to the matching field, and unbind
 * clears those fields again. The one-argument constructor uses the target itself as that root, so
 * the target must already hold its inflated layout when it is built.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarAllTopSystemHeadView_ViewBinding implements Unbinder {
  private StarAllTopSystemHeadView target;

  public StarAllTopSystemHeadView_ViewBinding(StarAllTopSystemHeadView target) {
    this(target, target);
  }

  public StarAllTopSystemHeadView_ViewBinding(StarAllTopSystemHeadView target, View source) {
    this.target = target;

    target.tv_item_name = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tv_item_name'", TextView.class);
    target.tv_stick_text = Utils.findRequiredViewAsType(source, R.id.tv_stick_text, "field 'tv_stick_text'", TextView.class);
    target.ivSearchDing = Utils.findRequiredViewAsType(source, R.id.iv_search_ding, "field 'ivSearchDing'", ImageView.class);
    target.ll_top_stick = Utils.findRequiredViewAsType(source, R.id.ll_top_stick, "field 'll_top_stick'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StarAllTopSystemHeadView target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_item_name = null;
    target.tv_stick_text = null;
    target.ivSearchDing = null;
    target.ll_top_stick = null;
  }
}
