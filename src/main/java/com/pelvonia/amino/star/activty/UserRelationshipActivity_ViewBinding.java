/*
 * Binds the relationship screen's pager, refresh layout and tab views by resource id into the
 * activity's fields. It routes clicks on the three tabs and on the back button to the activity's
 * single onClick(View) method, which tells them apart by id. unbind clears the fields and
 * listeners and may run only once per instance.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.BaseActivity_ViewBinding;
import com.ixvivo.starstar.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserRelationshipActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserRelationshipActivity target;

  private View tvRelationFriendClickView;

  private View tvRelationAttentionClickView;

  private View tvRelationFansClickView;

  private View btnPageRelationBackClickView;

  /**
   * The search root is the window's decor view, so every view in the activity's content is
   * reachable.
   */
  public UserRelationshipActivity_ViewBinding(UserRelationshipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserRelationshipActivity_ViewBinding(final UserRelationshipActivity target,
      View source) {
    // The base class binds its own views before the fields here are filled.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not a ViewPager, so a
    // layout mismatch shows up at bind time.
    target.vpRelationshipStar = Utils.findRequiredViewAsType(source, R.id.vp_relationship_star, "field 'vpRelationshipStar'", ViewPager.class);
    target.refreshRelationship = Utils.findRequiredViewAsType(source, R.id.refresh_relationship, "field 'refreshRelationship'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_relation_friend, "field 'tvRelationFriend' and method 'onClick'");
    target.tvRelationFriend = Utils.castView(view, R.id.tv_relation_friend, "field 'tvRelationFriend'", TextView.class);
    tvRelationFriendClickView = view;
    // All four listeners call the same onClick with the clicked view; clicks are debounced by
    // ButterKnife's listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relation_attention, "field 'tvRelationAttention' and method 'onClick'");
    target.tvRelationAttention = Utils.castView(view, R.id.tv_relation_attention, "field 'tvRelationAttention'", TextView.class);
    tvRelationAttentionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relation_fans, "field 'tvRelationFans' and method 'onClick'");
    target.tvRelationFans = Utils.castView(view, R.id.tv_relation_fans, "field 'tvRelationFans'", TextView.class);
    tvRelationFansClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button gets only a listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btn_page_relation_back, "method 'onClick'");
    btnPageRelationBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserRelationshipActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpRelationshipStar = null;
    target.refreshRelationship = null;
    target.tvRelationFriend = null;
    target.tvRelationAttention = null;
    target.tvRelationFans = null;

    // Removing the listeners lets go of the anonymous classes that capture the activity.
    tvRelationFriendClickView.setOnClickListener(null);
    tvRelationFriendClickView = null;
    tvRelationAttentionClickView.setOnClickListener(null);
    tvRelationAttentionClickView = null;
    tvRelationFansClickView.setOnClickListener(null);
    tvRelationFansClickView = null;
    btnPageRelationBackClickView.setOnClickListener(null);
    btnPageRelationBackClickView = null;

    // The parent unbinds last, so the base class's views stay bound until this class has cleared
    // its own.
    super.unbind();
  }
}
