/*
 * Binds StarMoreMembersView's avatarContainer to the online_user_avatar_layout child, throwing if
 * it is missing or is not a FrameLayout. unbind clears that field and throws on a second call.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;

public class StarMoreMembersView_ViewBinding implements Unbinder {
  private StarMoreMembersView target;

  public StarMoreMembersView_ViewBinding(StarMoreMembersView target) {
    this(target, target);
  }

  public StarMoreMembersView_ViewBinding(StarMoreMembersView target, View source) {
    this.target = target;

    target.avatarContainer = Utils.findRequiredViewAsType(source, R.id.online_user_avatar_layout, "field 'avatarContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    StarMoreMembersView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarContainer = null;
  }
}
