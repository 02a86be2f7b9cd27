/*
 * Wires the header of a PersonalInfoTopView: it finds its child views by id under a root, stores
 * them in the target's fields, and attaches listeners that forward taps to the target. Ten views
 * share onViewClicked, which receives the tapped view so it can tell them apart. Other views
 * forward to dedicated no-argument handlers, and the name text also forwards long presses. Every
 * clickable view is also kept here, and unbind, which may run once, nulls the target's fields and
 * then removes each listener.
 */
package com.pelvonia.amino.mine.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvonia.amino.star.view.AudioPlayerView;
import com.pelvonia.amino.star.view.BadgesViewLarge;
import com.pelvonia.amino.star.view.SexTagLargeView;
import com.ixvivo.starstar.R;

public class PersonalInfoTopView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects a second call.
   */
  private PersonalInfoTopView target;

  /**
   * Each of these fields holds a view that got a listener, so unbind can remove it;
   * clickTargetView is the only one with no matching field on the target.
   */
  private View ivEditView;

  private View llPersonalTopAttentionView;

  private View llPersonalTopFansView;

  private View tvTopNameView;

  private View bvPersonalInfoLargeView;

  private View ivAvatarView;

  private View rlInformationEditView;

  private View tvVerifyInfoView;

  private View ivSeeLiveView;

  private View tvTopUidView;

  private View btnExpandEditView;

  private View ivAddExpandView;

  private View btnLabelEditView;

  private View ivAddLabelView;

  private View clickTargetView;

  /**
   * Passes the target as both owner and search root, so the target view must already hold the
   * header layout with every id below.
   */
  public PersonalInfoTopView_ViewBinding(PersonalInfoTopView target) {
    this(target, target);
  }

  /**
   * Declared final so the anonymous listeners can capture it; they call this parameter directly,
   * not the field, so nulling the field alone would not stop them, which is why unbind also
   * detaches every listener.
   */
  public PersonalInfoTopView_ViewBinding(final PersonalInfoTopView target, View source) {
    this.target = target;

    // Reused for each clickable view: one lookup serves the typed field, the kept reference and
    // the listener, so all three always refer to the same view.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not the given
    // class; the quoted text only labels the failing field in that error. A layout change that
    // drops or retypes any id therefore stops binding here rather than later.
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling doClick, so a quick double
    // tap on the edit icon reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so onViewClicked can tell this icon from the other
        // views that share the handler; a tap here arrives with the ivEdit view as its argument.
        target.onViewClicked(p0);
      }
    });
    // Only the row around the count listens for taps; the count text itself is just a field.
    target.tvPersonalTopAttention = Utils.findRequiredViewAsType(source, R.id.tv_personal_top_attention, "field 'tvPersonalTopAttention'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_top_attention, "field 'llPersonalTopAttention' and method 'onViewClicked'");
    target.llPersonalTopAttention = Utils.castView(view, R.id.ll_personal_top_attention, "field 'llPersonalTopAttention'", LinearLayout.class);
    llPersonalTopAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPersonalTopFans = Utils.findRequiredViewAsType(source, R.id.tv_personal_top_fans, "field 'tvPersonalTopFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personal_top_fans, "field 'llPersonalTopFans' and method 'onViewClicked'");
    target.llPersonalTopFans = Utils.castView(view, R.id.ll_personal_top_fans, "field 'llPersonalTopFans'", LinearLayout.class);
    llPersonalTopFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPersonalTopZan = Utils.findRequiredViewAsType(source, R.id.tv_personal_top_zan, "field 'tvPersonalTopZan'", TextView.class);
    // The like count row is bound as a field only; unlike the attention and fans rows it gets no
    // listener.
    target.llPersonalTopZan = Utils.findRequiredViewAsType(source, R.id.ll_personal_top_zan, "field 'llPersonalTopZan'", LinearLayout.class);
    // This one view gets two handlers, so its description names both methods.
    view = Utils.findRequiredView(source, R.id.tv_top_name, "field 'tvTopName', method 'onClickName', and method 'onLongClickName'");
    target.tvTopName = Utils.castView(view, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
    tvTopNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName();
      }
    });
    // Not debounced. The boolean from onLongClickName goes back to the framework: true consumes
    // the press, while false lets the tap that ends it also run onClickName.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickName();
      }
    });
    target.sexView = Utils.findRequiredViewAsType(source, R.id.sex_view, "field 'sexView'", SexTagLargeView.class);
    view = Utils.findRequiredView(source, R.id.bv_personal_info_large, "field 'bvPersonalInfoLarge' and method 'onViewClicked'");
    target.bvPersonalInfoLarge = Utils.castView(view, R.id.bv_personal_info_large, "field 'bvPersonalInfoLarge'", BadgesViewLarge.class);
    bvPersonalInfoLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopSign = Utils.findRequiredViewAsType(source, R.id.tv_top_sign, "field 'tvTopSign'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    // The avatar, information edit row, live icon and uid text each forward to their own
    // no-argument handler, so those handlers never see which view fired.
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'ivAvatar' and method 'onClickAvatar'");
    target.ivAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    target.ivPersonalHeadOnline = Utils.findRequiredViewAsType(source, R.id.iv_personal_head_online, "field 'ivPersonalHeadOnline'", ImageView.class);
    target.informationRedPoint = Utils.findRequiredViewAsType(source, R.id.information_red_point, "field 'informationRedPoint'", ImageView.class);
    // recyclerViewStar is bound only; setting its adapter and layout manager is left to the
    // target.
    target.recyclerViewStar = Utils.findRequiredViewAsType(source, R.id.recyclerView_star, "field 'recyclerViewStar'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_information_edit, "field 'rlInformationEdit' and method 'onInformationEditClick'");
    target.rlInformationEdit = Utils.castView(view, R.id.rl_information_edit, "field 'rlInformationEdit'", RelativeLayout.class);
    rlInformationEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInformationEditClick();
      }
    });
    target.llPersonalStars = Utils.findRequiredViewAsType(source, R.id.ll_personal_stars, "field 'llPersonalStars'", LinearLayout.class);
    target.lottieAvatarPersonalDiy = Utils.findRequiredViewAsType(source, R.id.lottie_avatar_personal_diy, "field 'lottieAvatarPersonalDiy'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.tv_verify_info, "field 'tvVerifyInfo' and method 'onViewClicked'");
    target.tvVerifyInfo = Utils.castView(view, R.id.tv_verify_info, "field 'tvVerifyInfo'", TextView.class);
    tvVerifyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_see_live, "field 'ivSeeLive' and method 'onClickSeeLive'");
    target.ivSeeLive = Utils.castView(view, R.id.iv_see_live, "field 'ivSeeLive'", ImageView.class);
    ivSeeLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeeLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_uid, "field 'tvTopUid' and method 'onClickCopyUid'");
    target.tvTopUid = Utils.castView(view, R.id.tv_top_uid, "field 'tvTopUid'", TextView.class);
    tvTopUidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopyUid();
      }
    });
    // llExpand, llTag and the have and no containers are bound without listeners; only the edit
    // buttons and add icons inside them react to taps.
    target.llExpand = Utils.findRequiredViewAsType(source, R.id.ll_expand, "field 'llExpand'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_expand_edit, "field 'btnExpandEdit' and method 'onViewClicked'");
    target.btnExpandEdit = Utils.castView(view, R.id.btn_expand_edit, "field 'btnExpandEdit'", ImageButton.class);
    btnExpandEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clHaveExpand = Utils.findRequiredViewAsType(source, R.id.cl_have_expand, "field 'clHaveExpand'", ConstraintLayout.class);
    target.tvExpandContent = Utils.findRequiredViewAsType(source, R.id.tv_expand_content, "field 'tvExpandContent'", TextView.class);
    target.audioPlayView = Utils.findRequiredViewAsType(source, R.id.audio_play_view, "field 'audioPlayView'", AudioPlayerView.class);
    target.tvExpandCheck = Utils.findRequiredViewAsType(source, R.id.tv_expand_check, "field 'tvExpandCheck'", TextView.class);
    target.clNoExpand = Utils.findRequiredViewAsType(source, R.id.cl_no_expand, "field 'clNoExpand'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_expand, "field 'ivAddExpand' and method 'onViewClicked'");
    target.ivAddExpand = Utils.castView(view, R.id.iv_add_expand, "field 'ivAddExpand'", ImageView.class);
    ivAddExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_label_edit, "field 'btnLabelEdit' and method 'onViewClicked'");
    target.btnLabelEdit = Utils.castView(view, R.id.btn_label_edit, "field 'btnLabelEdit'", ImageButton.class);
    btnLabelEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // TagView is resolved from this class's own package, since it has no import.
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'tagView'", TagView.class);
    target.clNoLabel = Utils.findRequiredViewAsType(source, R.id.cl_no_label, "field 'clNoLabel'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_label, "field 'ivAddLabel' and method 'onViewClicked'");
    target.ivAddLabel = Utils.castView(view, R.id.iv_add_label, "field 'ivAddLabel'", ImageView.class);
    ivAddLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvThreadListTitle = Utils.findRequiredViewAsType(source, R.id.tv_thread_list_title, "field 'tvThreadListTitle'", TextView.class);
    // click_target only needs a listener, so it is found without a cast and stored nowhere on the
    // target; keeping clickTargetView is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.click_target, "method 'onViewClicked'");
    clickTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoTopView target = this.target;
    // A second unbind fails fast here instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails at the check above.
    this.target = null;

    // Nulling the target's fields drops its hold on these views; after this, any target code that
    // reads them sees null.
    target.ivHeadBg = null;
    target.ivEdit = null;
    target.tvPersonalTopAttention = null;
    target.llPersonalTopAttention = null;
    target.tvPersonalTopFans = null;
    target.llPersonalTopFans = null;
    target.tvPersonalTopZan = null;
    target.llPersonalTopZan = null;
    target.tvTopName = null;
    target.sexView = null;
    target.bvPersonalInfoLarge = null;
    target.tvTopSign = null;
    target.tvCity = null;
    target.ivAvatar = null;
    target.ivPersonalHeadOnline = null;
    target.informationRedPoint = null;
    target.recyclerViewStar = null;
    target.rlInformationEdit = null;
    target.llPersonalStars = null;
    target.lottieAvatarPersonalDiy = null;
    target.tvVerifyInfo = null;
    target.ivSeeLive = null;
    target.tvTopUid = null;
    target.llExpand = null;
    target.btnExpandEdit = null;
    target.clHaveExpand = null;
    target.tvExpandContent = null;
    target.audioPlayView = null;
    target.tvExpandCheck = null;
    target.clNoExpand = null;
    target.ivAddExpand = null;
    target.llTag = null;
    target.btnLabelEdit = null;
    target.tagView = null;
    target.clNoLabel = null;
    target.ivAddLabel = null;
    target.tvThreadListTitle = null;

    // Removing the listeners ensures no later tap can reach the target through the captured
    // constructor parameter.
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    llPersonalTopAttentionView.setOnClickListener(null);
    llPersonalTopAttentionView = null;
    llPersonalTopFansView.setOnClickListener(null);
    llPersonalTopFansView = null;
    // The name text is the only view with a long-press listener, so both of its setters are
    // cleared.
    tvTopNameView.setOnClickListener(null);
    tvTopNameView.setOnLongClickListener(null);
    tvTopNameView = null;
    bvPersonalInfoLargeView.setOnClickListener(null);
    bvPersonalInfoLargeView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    rlInformationEditView.setOnClickListener(null);
    rlInformationEditView = null;
    tvVerifyInfoView.setOnClickListener(null);
    tvVerifyInfoView = null;
    ivSeeLiveView.setOnClickListener(null);
    ivSeeLiveView = null;
    tvTopUidView.setOnClickListener(null);
    tvTopUidView = null;
    btnExpandEditView.setOnClickListener(null);
    btnExpandEditView = null;
    ivAddExpandView.setOnClickListener(null);
    ivAddExpandView = null;
    btnLabelEditView.setOnClickListener(null);
    btnLabelEditView = null;
    ivAddLabelView.setOnClickListener(null);
    ivAddLabelView = null;
    clickTargetView.setOnClickListener(null);
    clickTargetView = null;
  }
}
