/*
 * Looks up fourteen views of MyStarMainViewHolder by id and stores them in its fields, and unbind
 * sets the same fields back to null. The holder's fields must be non-private for this direct
 * assignment to compile.
 */
package com.pelvonia.amino.star.ui.home.star;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyStarMainViewHolder_ViewBinding implements Unbinder {
  private MyStarMainViewHolder target;

  /**
   * Must run on the UI thread. Each lookup is required: a missing id or a view of the wrong class
   * throws immediately, with the quoted field name in the message, so a layout change can break
   * construction of the holder.
   */
  @UiThread
  public MyStarMainViewHolder_ViewBinding(MyStarMainViewHolder target, View source) {
    this.target = target;

    target.ivStarCover = Utils.findRequiredViewAsType(source, R.id.iv_mystar_img, "field 'ivStarCover'", ImageView.class);
    target.ivMystarSignin = Utils.findRequiredViewAsType(source, R.id.iv_mystar_signin, "field 'ivMystarSignin'", ImageView.class);
    target.tvMystarLevel = Utils.findRequiredViewAsType(source, R.id.tv_mystar_level, "field 'tvMystarLevel'", TextView.class);
    target.tvOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_online_count, "field 'tvOnlineCount'", TextView.class);
    target.ivMystarActivityIcon = Utils.findRequiredViewAsType(source, R.id.iv_mystar_activity_icon, "field 'ivMystarActivityIcon'", ImageView.class);
    target.tvStarname = Utils.findRequiredViewAsType(source, R.id.tv_starname, "field 'tvStarname'", TextView.class);
    target.tvRedDot = Utils.findRequiredViewAsType(source, R.id.tv_red_dot, "field 'tvRedDot'", TextView.class);
    target.llStarname = Utils.findRequiredViewAsType(source, R.id.ll_starname, "field 'llStarname'", LinearLayout.class);
    // This view is fetched without a type check, so any View subclass under this id is accepted.
    target.shadowView = Utils.findRequiredView(source, R.id.layout_star_shadow, "field 'shadowView'");
    target.rlStarRoot = Utils.findRequiredViewAsType(source, R.id.rlStarRoot, "field 'rlStarRoot'", RelativeLayout.class);
    target.btnStarAudio = Utils.findRequiredViewAsType(source, R.id.layout_star_audio, "field 'btnStarAudio'", RelativeLayout.class);
    target.txtStarAudio = Utils.findRequiredViewAsType(source, R.id.txt_star_audio, "field 'txtStarAudio'", TextView.class);
    target.txtAttendance = Utils.findRequiredViewAsType(source, R.id.txt_attendance, "field 'txtAttendance'", TextView.class);
    target.iconLive = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'iconLive'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStarMainViewHolder target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's reference first means this binding object cannot unbind the holder
    // again.
    this.target = null;

    // Every field assigned in the constructor is reset here. A binding added above needs a
    // matching reset, or the holder keeps a reference to its old view.
    target.ivStarCover = null;
    target.ivMystarSignin = null;
    target.tvMystarLevel = null;
    target.tvOnlineCount = null;
    target.ivMystarActivityIcon = null;
    target.tvStarname = null;
    target.tvRedDot = null;
    target.llStarname = null;
    target.shadowView = null;
    target.rlStarRoot = null;
    target.btnStarAudio = null;
    target.txtStarAudio = null;
    target.txtAttendance = null;
    target.iconLive = null;
  }
}
