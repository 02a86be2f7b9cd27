/*
 * Connects a LeaderFootView to its layout for ButterKnife. The constructor looks up the required
 * TextView by id and stores it in the target's field, and unbind clears that field; unbind may run
 * once, and a second call throws IllegalStateException.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class LeaderFootView_ViewBinding implements Unbinder {
  private LeaderFootView target;

  public LeaderFootView_ViewBinding(LeaderFootView target) {
    // The view itself is the root searched for the child id.
    this(target, target);
  }

  public LeaderFootView_ViewBinding(LeaderFootView target, View source) {
    this.target = target;

    target.leaderFootTextOne = Utils.findRequiredViewAsType(source, R.id.leader_foot_text_one, "field 'leaderFootTextOne'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaderFootView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leaderFootTextOne = null;
  }
}
