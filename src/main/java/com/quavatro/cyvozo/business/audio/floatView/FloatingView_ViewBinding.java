/*
 * Fills FloatingView's avatar, title and room ID fields with views found in the source by resource
 * ID. It also routes clicks on view_float to onClickClose, and unbind undoes all of this. The
 * one-argument constructor uses the target as its own source view.
 */
package com.quavatro.cyvozo.business.audio.floatView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.star.view.StarAvatarView;
import com.ixvivo.starstar.R;

public class FloatingView_ViewBinding implements Unbinder {
  private FloatingView target;

  private View view7f09009b;

  public FloatingView_ViewBinding(FloatingView target) {
    this(target, target);
  }

  public FloatingView_ViewBinding(final FloatingView target, View source) {
    this.target = target;

    target.starAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'starAvatarView'", StarAvatarView.class);
    target.tvRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
    target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tvRoomId'", TextView.class);
    view7f09009b = Utils.findRequiredView(source, R.id.view_float, "method 'onClickClose'");
    // A debouncing listener drops taps that come right after one already handled.
    view7f09009b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    FloatingView target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.starAvatarView = null;
    target.tvRoomTitle = null;
    target.tvRoomId = null;

    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
  }
}
