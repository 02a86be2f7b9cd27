/*
 * Binds four views from a star tag screen's layout into a StarAddTagActivity's fields and clears
 * them again. The one-argument constructor uses the activity window's decor view as the lookup
 * root. unbind nulls this class's fields before handing over to the parent's unbind.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.luck.picture.lib.R;

public class StarAddTagActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  private StarAddTagActivity target;

  public StarAddTagActivity_ViewBinding(StarAddTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StarAddTagActivity_ViewBinding(StarAddTagActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvPageTitle = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    // The toolbar id comes from com.luck.picture.lib.R, while the other three ids come from the
    // app's own R class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnPageBack = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.btn_page_back, "field 'btnPageBack'", ImageButton.class);
    target.recyclerTag = Utils.findRequiredViewAsType(source, com.ixvivo.starstar.R.id.recycler_tag, "field 'recyclerTag'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StarAddTagActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.toolbar = null;
    target.btnPageBack = null;
    target.recyclerTag = null;

    super.unbind();
  }
}
