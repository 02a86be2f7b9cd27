/*
 * Fills a RelationFansFragment's four annotated view fields from its layout and clears them again
 * on unbind. Every lookup is required, so a layout that lacks one of these ids, or holds another
 * view type there, makes the constructor throw.
 */
package com.pelvonia.amino.star.fragment.userRelationshipFragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseFragment_ViewBinding;
import com.ixvivo.starstar.R;

public class RelationFansFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RelationFansFragment target;

  @UiThread
  public RelationFansFragment_ViewBinding(final RelationFansFragment target, View source) {
    super(target, source);

    this.target = target;

    // The recycler's id is a raw number here, and it must match the value in the field's
    // @BindView.
    target.recycle = Utils.findRequiredViewAsType(source, 2131297990, "field 'recycle'", RecyclerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlEmptyFans = Utils.findRequiredViewAsType(source, R.id.rl_empty_fans, "field 'rlEmptyFans'", RelativeLayout.class);
    target.tvEmptyFans = Utils.findRequiredViewAsType(source, R.id.tv_empty_fans, "field 'tvEmptyFans'", TextView.class);
  }

  @Override
  public void unbind() {
    RelationFansFragment target = this.target;
    // A second unbind throws because target is nulled on the first; the base class bindings are
    // released last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle = null;
    target.rlContent = null;
    target.rlEmptyFans = null;
    target.tvEmptyFans = null;

    super.unbind();
  }
}
