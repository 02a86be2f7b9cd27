/*
 * Binds LikeUserView's avatar container for ButterKnife: the constructor looks up the required
 * FrameLayout by id into the target's field, and unbind nulls it. unbind may run once; a second
 * call throws IllegalStateException.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class LikeUserView_ViewBinding implements Unbinder {
  private LikeUserView target;

  public LikeUserView_ViewBinding(LikeUserView target) {
    this(target, target);
  }

  public LikeUserView_ViewBinding(LikeUserView target, View source) {
    this.target = target;

    target.avatarContainer = Utils.findRequiredViewAsType(source, R.id.online_user_avatar_layout, "field 'avatarContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LikeUserView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarContainer = null;
  }
}
