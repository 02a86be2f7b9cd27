/*
 * Binds StarMoreNoticeView's label and SwitchButton to tv_msg and sh_switch, throwing if either is
 * missing or has another type. unbind nulls both fields and rejects a second call.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.ui.switchbutton.SwitchButton;
import com.ixvivo.starstar.R;

public class StarMoreNoticeView_ViewBinding implements Unbinder {
  private StarMoreNoticeView target;

  public StarMoreNoticeView_ViewBinding(StarMoreNoticeView target) {
    this(target, target);
  }

  public StarMoreNoticeView_ViewBinding(StarMoreNoticeView target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.shSwitch = Utils.findRequiredViewAsType(source, R.id.sh_switch, "field 'shSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    StarMoreNoticeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.shSwitch = null;
  }
}
