/*
 * Binds StarMoreHeadView's six fields to children of its inflated layout. Each lookup is required
 * and throws if the id is absent or its view has another type. unbind clears those fields and
 * throws if it is called a second time. There is no click wiring, because the header declares no
 * click handlers.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarMoreHeadView_ViewBinding implements Unbinder {
  private StarMoreHeadView target;

  public StarMoreHeadView_ViewBinding(StarMoreHeadView target) {
    this(target, target);
  }

  public StarMoreHeadView_ViewBinding(StarMoreHeadView target, View source) {
    this.target = target;

    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvThreadCount = Utils.findRequiredViewAsType(source, R.id.tv_thread_count, "field 'tvThreadCount'", TextView.class);
    target.tvStarContent = Utils.findRequiredViewAsType(source, R.id.tv_star_content, "field 'tvStarContent'", TextView.class);
    target.tvStarName = Utils.findRequiredViewAsType(source, R.id.tv_star_name, "field 'tvStarName'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    StarMoreHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.tvThreadCount = null;
    target.tvStarContent = null;
    target.tvStarName = null;
    target.ivCover = null;
    target.ivLogo = null;
  }
}
