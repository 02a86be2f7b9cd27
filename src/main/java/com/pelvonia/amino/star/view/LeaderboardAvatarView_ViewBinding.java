/*
 * Binds LeaderboardAvatarView's verification badge for ButterKnife: the constructor looks up the
 * required ImageView by id into the target's field, and unbind nulls it. unbind may run once; a
 * second call throws IllegalStateException.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class LeaderboardAvatarView_ViewBinding implements Unbinder {
  private LeaderboardAvatarView target;

  public LeaderboardAvatarView_ViewBinding(LeaderboardAvatarView target) {
    // The view itself is the root searched for the id.
    this(target, target);
  }

  public LeaderboardAvatarView_ViewBinding(LeaderboardAvatarView target, View source) {
    this.target = target;

    target.ivAvatarVerify = Utils.findRequiredViewAsType(source, R.id.iv_avatar_verify, "field 'ivAvatarVerify'", ImageView.class);
  }

  @Override
  public void unbind() {
    LeaderboardAvatarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatarVerify = null;
  }
}
