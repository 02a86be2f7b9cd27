/*
 * Binds the avatar view's four child views (avatar image, online dot, Lottie frame and red point)
 * into StarAvatarView's fields by id; StarAvatarView triggers this through ButterKnife.bind after
 * inflating its layout, and unbind releases the fields again.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;

public class StarAvatarView_ViewBinding implements Unbinder {
  private StarAvatarView target;

  public StarAvatarView_ViewBinding(StarAvatarView target) {
    this(target, target);
  }

  public StarAvatarView_ViewBinding(StarAvatarView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type, so a layout change breaks binding at construction.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.star_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivOnline = Utils.findRequiredViewAsType(source, R.id.star_avatar_online, "field 'ivOnline'", ImageView.class);
    target.lottieAvatarDiy = Utils.findRequiredViewAsType(source, R.id.lottie_avatar_diy, "field 'lottieAvatarDiy'", LottieAnimationView.class);
    target.starAvatarRedpoint = Utils.findRequiredViewAsType(source, R.id.star_avatar_redpoint, "field 'starAvatarRedpoint'", ImageView.class);
  }

  @Override
  public void unbind() {
    StarAvatarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivOnline = null;
    target.lottieAvatarDiy = null;
    target.starAvatarRedpoint = null;
  }
}
