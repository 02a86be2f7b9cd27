/*
 * Connects LiveListBannerHolder.ivCover to the layout's cover image and clears it on unbind; a
 * second unbind throws because target is nulled the first time.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class LiveListBannerHolder_ViewBinding implements Unbinder {
  private LiveListBannerHolder target;

  public LiveListBannerHolder_ViewBinding(LiveListBannerHolder target, View source) {
    this.target = target;

    // Throws if the inflated layout lacks this id.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_item_star_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveListBannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
  }
}
