/*
 * Wires the head view's fields to views in its inflated layout and attaches click listeners: the
 * avatar calls onClickPersonalInfo, the verification text calls onClickVerifyInfo, and both id
 * views call onClickUid. The views that received listeners are kept so unbind can detach them;
 * unbind clears every field it set, and a second unbind throws because target is nulled on the
 * first.
 */
package com.pelvonia.amino.star.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;

public class MineLoginedHeadView_ViewBinding implements Unbinder {
  private MineLoginedHeadView target;

  /**
   * Views holding a listener, kept only so unbind can remove it.
   */
  private View avatarClickView;
  private View verityInfoClickView;
  private View topUipClickView;
  private View topUipCopyClickView;

  public MineLoginedHeadView_ViewBinding(MineLoginedHeadView target) {
    // Uses the head view itself as the root to search, which fits a view that inflated its layout
    // into itself.
    this(target, target);
  }

  public MineLoginedHeadView_ViewBinding(final MineLoginedHeadView target, View source) {
    this.target = target;

    // Each required lookup throws when the layout lacks the id, naming the field from the
    // description string, so layout ids and fields must change together.
    target.icMineBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'icMineBg'", ImageView.class);
    View view;
    // For views with handlers, the view is found once, cast into the field and also given the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar' and method 'onClickPersonalInfo'");
    target.ivUserAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    avatarClickView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPersonalInfo();
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tv_top_sign, "field 'tvUserSign'", TextView.class);
    target.sexView = Utils.findRequiredViewAsType(source, R.id.sex_view, "field 'sexView'", SexTagLargeView.class);
    target.bvPersonalInfoLarge = Utils.findRequiredViewAsType(source, R.id.bv_personal_info_large, "field 'bvPersonalInfoLarge'", BadgesViewLarge.class);
    target.lottieAvatarPersonalDiy = Utils.findRequiredViewAsType(source, R.id.lottie_avatar_personal_diy, "field 'lottieAvatarPersonalDiy'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.tv_verify_info, "field 'tvVerifyInfo' and method 'onClickVerifyInfo'");
    target.tvVerifyInfo = Utils.castView(view, R.id.tv_verify_info, "field 'tvVerifyInfo'", TextView.class);
    verityInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerifyInfo();
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.ivAvatarVerify = Utils.findRequiredViewAsType(source, R.id.iv_avatar_verify, "field 'ivAvatarVerify'", ImageView.class);
    target.viewMengcengBg = Utils.findRequiredView(source, R.id.view_mengceng_bg, "field 'viewMengcengBg'");
    view = Utils.findRequiredView(source, R.id.tv_top_uid, "field 'tvTopUid' and method 'onClickUid'");
    target.tvTopUid = Utils.castView(view, R.id.tv_top_uid, "field 'tvTopUid'", TextView.class);
    topUipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUid();
      }
    });
    // The copy label gets its own listener object yet calls the same onClickUid as the id text.
    view = Utils.findRequiredView(source, R.id.tv_top_uid_copy, "field 'tvTopUidCopy' and method 'onClickUid'");
    target.tvTopUidCopy = Utils.castView(view, R.id.tv_top_uid_copy, "field 'tvTopUidCopy'", TextView.class);
    topUipCopyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUid();
      }
    });
  }

  @Override
  public void unbind() {
    MineLoginedHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields is what makes a repeated unbind throw instead of
    // running twice.
    this.target = null;

    target.icMineBg = null;
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvUserSign = null;
    target.sexView = null;
    target.bvPersonalInfoLarge = null;
    target.lottieAvatarPersonalDiy = null;
    target.tvVerifyInfo = null;
    target.tvCity = null;
    target.ivAvatarVerify = null;
    target.viewMengcengBg = null;
    target.tvTopUid = null;
    target.tvTopUidCopy = null;

    // Detaching listeners drops the anonymous listeners' references to the old head view.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    verityInfoClickView.setOnClickListener(null);
    verityInfoClickView = null;
    topUipClickView.setOnClickListener(null);
    topUipClickView = null;
    topUipCopyClickView.setOnClickListener(null);
    topUipCopyClickView = null;
  }
}
