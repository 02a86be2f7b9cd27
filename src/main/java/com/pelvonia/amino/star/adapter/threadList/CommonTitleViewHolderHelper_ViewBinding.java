/*
 * Assigns each header view of a row into the matching field of a CommonTitleViewHolderHelper and
 * later clears those fields. The constructor runs the lookups when ButterKnife.bind is called on
 * the helper. unbind reverses them once and rejects a second call. The ids here must stay in step
 * with the @BindView annotations on the helper. A field added there needs a matching lookup and
 * clear here.
 */
package com.pelvonia.amino.star.adapter.threadList;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvonia.amino.star.view.BadgesView;
import com.pelvonia.amino.star.view.LevelView;
import com.pelvonia.amino.star.view.SexTagView;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.star.view.StarOwnerView;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonTitleViewHolderHelper_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the helper. It is set to null on the first unbind, and that null
   * is how a repeated call is detected.
   */
  private CommonTitleViewHolderHelper target;

  public CommonTitleViewHolderHelper_ViewBinding(CommonTitleViewHolderHelper target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type. The quoted field name goes into that error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_avatar, "field 'ivAvatar'", StarAvatarView.class);
    target.ivNickName = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_nick_name, "field 'ivNickName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_sex, "field 'ivSex'", SexTagView.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_level, "field 'ivLevel'", LevelView.class);
    target.ivStarOwner = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_star_owner, "field 'ivStarOwner'", StarOwnerView.class);
    target.ivStarBadges = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_star_badges, "field 'ivStarBadges'", BadgesView.class);
    target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_release_time, "field 'tvReleaseTime'", TextView.class);
    target.tvFocusStarName = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_focus_star_name, "field 'tvFocusStarName'", TextView.class);
    target.ivAvatarVerify = Utils.findRequiredViewAsType(source, R.id.iv_avatar_verify, "field 'ivAvatarVerify'", ImageView.class);
    target.ivOnline = Utils.findRequiredViewAsType(source, R.id.iv_thread_list_item_online, "field 'ivOnline'", ImageView.class);
    target.tvOnlineCount = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_item_online, "field 'tvOnlineCount'", TextView.class);
    // The live-room block is looked up together with the rest, so every row layout using this
    // helper must contain it even when it stays hidden.
    target.btnCircleAudio = Utils.findRequiredViewAsType(source, R.id.layout_circle_audio, "field 'btnCircleAudio'", LinearLayout.class);
    target.txtCircleAudio = Utils.findRequiredViewAsType(source, R.id.txt_circle_audio, "field 'txtCircleAudio'", TextView.class);
    target.iconLive = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'iconLive'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the field resets below still
    // have an object to write to.
    CommonTitleViewHolderHelper target = this.target;
    // A second unbind reaches here with a null target and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the helper's references to the row's views.
    target.ivAvatar = null;
    target.ivNickName = null;
    target.ivSex = null;
    target.ivLevel = null;
    target.ivStarOwner = null;
    target.ivStarBadges = null;
    target.tvReleaseTime = null;
    target.tvFocusStarName = null;
    target.ivAvatarVerify = null;
    target.ivOnline = null;
    target.tvOnlineCount = null;
    target.btnCircleAudio = null;
    target.txtCircleAudio = null;
    target.iconLive = null;
  }
}
