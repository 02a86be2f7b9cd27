/*
 * Connects StarMoreFootView to its inflated children. The constructor looks up each required child
 * by id, stores it in the view's package-visible fields, and wires click listeners that call the
 * matching onClick methods. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may run only once. ButterKnife.bind(this) in the footer reaches here with the
 * view as both target and source.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarMoreFootView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees that and throws.
   */
  private StarMoreFootView target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View msgClickView;
  private View msgManagerClickView;
  private View reportClickView;
  private View outStarClickView;
  private View memberListClickView;

  public StarMoreFootView_ViewBinding(StarMoreFootView target) {
    this(target, target);
  }

  public StarMoreFootView_ViewBinding(final StarMoreFootView target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout has no tv_msg, so a missing id fails at
    // construction rather than at the first click.
    view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tvMsg' and method 'onClickMsg'");
    target.tvMsg = Utils.castView(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    msgClickView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap doesn't start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_msg_manager, "field 'tvMsgMmanager' and method 'onClickMsgManager'");
    target.tvMsgMmanager = Utils.castView(view, R.id.tv_msg_manager, "field 'tvMsgMmanager'", TextView.class);
    msgManagerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMsgManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClickReport'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    reportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_out_star, "field 'tvOutStar' and method 'onClickOutStar'");
    target.tvOutStar = Utils.castView(view, R.id.tv_out_star, "field 'tvOutStar'", TextView.class);
    outStarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOutStar();
      }
    });
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
    target.viewMembers = Utils.findRequiredViewAsType(source, R.id.view_members, "field 'viewMembers'", StarMoreMembersView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // rl_star_members has no field here, only the member-list click handler.
    view = Utils.findRequiredView(source, R.id.rl_star_members, "method 'onClickMemberList'");
    memberListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMemberList();
      }
    });
  }

  @Override
  public void unbind() {
    StarMoreFootView target = this.target;
    // Rejects a second unbind, which would otherwise call methods on click views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.tvMsgMmanager = null;
    target.tvReport = null;
    target.tvOutStar = null;
    target.tvTotalCount = null;
    target.viewMembers = null;
    target.recyclerView = null;

    // Listeners are removed so the views no longer hold handlers that point back at the footer.
    msgClickView.setOnClickListener(null);
    msgClickView = null;
    msgManagerClickView.setOnClickListener(null);
    msgManagerClickView = null;
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    outStarClickView.setOnClickListener(null);
    outStarClickView = null;
    memberListClickView.setOnClickListener(null);
    memberListClickView = null;
  }
}
