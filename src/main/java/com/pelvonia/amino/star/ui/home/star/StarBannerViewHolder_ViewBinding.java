/*
 * ButterKnife binding that fills ivCover with the required ImageView and clears it on unbind;
 * unbinding twice throws IllegalStateException.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarBannerViewHolder_ViewBinding implements Unbinder {
  private StarBannerViewHolder target;

  @UiThread
  public StarBannerViewHolder_ViewBinding(StarBannerViewHolder target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_item_star_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
  }
}
