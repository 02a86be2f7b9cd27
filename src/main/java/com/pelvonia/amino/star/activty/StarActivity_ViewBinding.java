/*
 * Connects the star page's layout to StarActivity, Butter Knife style. The constructor looks up
 * each view by id in the given root and stores it in the matching activity field, cast to the
 * declared type. For clickable views it also sets a DebouncingOnClickListener that forwards the
 * click to the activity: most go to onClick(View), and a few go to no-argument handlers. It keeps
 * its own reference to every view that has a listener, so that unbind() can detach the listeners,
 * null the activity fields and then hand off to the base binding. Each instance is meant to be
 * unbound once.
 */
package com.pelvonia.amino.star.activty;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvonia.amino.base.arch.BaseViewModelActivity_ViewBinding;
import com.pelvonia.amino.base.ui.pullView.FlexibleLayout;
import com.pelvonia.amino.star.view.NoScrollViewPager;
import com.pelvonia.amino.star.view.StarShowSettingBtnView;
import com.pelvonia.amino.star.view.StarUserOnlineListView;
import com.pelvonia.amino.star.view.StarUserOnlineView;
import com.pelvonia.amino.star.view.StarUserRankingView;
import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Extends the base view-model binding, so the base class binds and unbinds its own fields from the
 * same root view alongside these.
 */
public class StarActivity_ViewBinding extends BaseViewModelActivity_ViewBinding {
  /**
   * Activity being bound; set in the constructor and nulled by unbind(), so null here means the
   * bindings have already been cleared.
   */
  private StarActivity target;

  /**
   * Each of these *View fields holds a view that received a click listener, kept only so unbind()
   * can remove that listener. Views bound without a listener are reached through the activity's
   * fields and need no field here.
   */
  private View tvStarnameView;

  private View fabSendArticleView;

  private View ivBackbtnView;

  private View ivMoreView;

  private View msgItemLayoutView;

  private View ivStarActivityAvaterView;

  private View ivStarActivityDefaultAvaterView;

  private View btnSigninView;

  private View llExpView;

  private View ivToolbarBackView;

  private View tvToolbarNameView;

  private View ivToolbarMoreView;

  private View ivToolbarShareView;

  private View collapsingToolbarLayoutView;

  private View starOnlineClickView;

  private View starOnlineListClickView;

  private View ivSetMyStarView;

  private View ivSetMyStarDefaultView;

  private View ivShareDefaultView;

  private View ivToolbarJoinView;

  private View btnAudioRoomView;

  /**
   * Close control for the online list; it has no activity field, so this is its only reference.
   */
  private View starOnlineListCloseView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set.
   * Otherwise every required lookup below fails and throws.
   */
  public StarActivity_ViewBinding(StarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Calls super first, so base-class fields are bound before this class binds its own fields and
   * listeners from the same source.
   */
  public StarActivity_ViewBinding(final StarActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for every view that needs both a field and a listener: it is looked up once, then
    // cast and wired.
    View view;
    // Finds the view and casts it in one step. If the id is absent or the type does not match,
    // Butter Knife throws, and the quoted description appears in the error message.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
    target.vvExp = Utils.findRequiredViewAsType(source, R.id.vv_exp, "field 'vvExp'", LinearLayout.class);
    target.llMid = Utils.findRequiredViewAsType(source, R.id.ll_mid, "field 'llMid'", RelativeLayout.class);
    // The description names both the field and the handler method, so a missing view is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.tv_starname, "field 'tvStarname' and method 'onClick'");
    target.tvStarname = Utils.castView(view, R.id.tv_starname, "field 'tvStarname'", TextView.class);
    tvStarnameView = view;
    // Every onClick-routed view shares one handler that receives the clicked view, so StarActivity
    // must tell the sources apart by view id. The debouncing base class drops repeated clicks that
    // arrive before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivStarBg = Utils.findRequiredViewAsType(source, R.id.iv_star_starBg, "field 'ivStarBg'", ImageView.class);
    target.vpStar = Utils.findRequiredViewAsType(source, R.id.vp_star, "field 'vpStar'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.fab_sendArticle, "field 'fabSendArticle' and method 'onClick'");
    target.fabSendArticle = Utils.castView(view, R.id.fab_sendArticle, "field 'fabSendArticle'", ImageView.class);
    fabSendArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_backbtn, "field 'ivBackbtn' and method 'onClick'");
    target.ivBackbtn = Utils.castView(view, R.id.iv_backbtn, "field 'ivBackbtn'", ImageView.class);
    ivBackbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'msgItemLayout' and method 'onClick'");
    target.msgItemLayout = Utils.castView(view, R.id.ll_msg, "field 'msgItemLayout'", LinearLayout.class);
    msgItemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star_activity_avater, "field 'ivStarActivityAvater' and method 'onClick'");
    target.ivStarActivityAvater = Utils.castView(view, R.id.iv_star_activity_avater, "field 'ivStarActivityAvater'", ImageView.class);
    ivStarActivityAvaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_star_activity_default_avater, "field 'ivStarActivityDefaultAvater' and method 'onClick'");
    target.ivStarActivityDefaultAvater = Utils.castView(view, R.id.iv_star_activity_default_avater, "field 'ivStarActivityDefaultAvater'", ImageView.class);
    ivStarActivityDefaultAvaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlSignin = Utils.findRequiredViewAsType(source, R.id.rl_signin, "field 'rlSignin'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_signin, "field 'btnSignin' and method 'onClick'");
    target.btnSignin = Utils.castView(view, R.id.btn_signin, "field 'btnSignin'", TextView.class);
    btnSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvExpLevel = Utils.findRequiredViewAsType(source, R.id.tv_exp_level, "field 'tvExpLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_exp, "field 'llExp' and method 'onClick'");
    target.llExp = Utils.castView(view, R.id.ll_exp, "field 'llExp'", LinearLayout.class);
    llExpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekbarExp = Utils.findRequiredViewAsType(source, R.id.seekbar_exp, "field 'seekbarExp'", SeekBar.class);
    target.seekbar_exp_bottom = Utils.findRequiredViewAsType(source, R.id.seekbar_exp_bottom, "field 'seekbar_exp_bottom'", SeekBar.class);
    target.pullZoomView = Utils.findRequiredViewAsType(source, R.id.pull_zoom_view, "field 'pullZoomView'", FlexibleLayout.class);
    target.rlHeadMid = Utils.findRequiredViewAsType(source, R.id.rl_head_mid, "field 'rlHeadMid'", RelativeLayout.class);
    target.rlStarBox = Utils.findRequiredViewAsType(source, R.id.rl_starBox, "field 'rlStarBox'", RelativeLayout.class);
    target.ivToolbarBg = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_bg, "field 'ivToolbarBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'ivToolbarBack' and method 'onClick'");
    target.ivToolbarBack = Utils.castView(view, R.id.iv_toolbar_back, "field 'ivToolbarBack'", ImageView.class);
    ivToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_toolbar_name, "field 'tvToolbarName' and method 'onClick'");
    target.tvToolbarName = Utils.castView(view, R.id.tv_toolbar_name, "field 'tvToolbarName'", TextView.class);
    tvToolbarNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_more, "field 'ivToolbarMore' and method 'onClick'");
    target.ivToolbarMore = Utils.castView(view, R.id.iv_toolbar_more, "field 'ivToolbarMore'", ImageView.class);
    ivToolbarMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_share, "field 'ivToolbarShare' and method 'onClick'");
    target.ivToolbarShare = Utils.castView(view, R.id.iv_toolbar_share, "field 'ivToolbarShare'", ImageView.class);
    ivToolbarShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llToolbarView = Utils.findRequiredViewAsType(source, R.id.ll_toolbar_view, "field 'llToolbarView'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout' and method 'onClick'");
    target.collapsingToolbarLayout = Utils.castView(view, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    collapsingToolbarLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cdlStaractivity = Utils.findRequiredViewAsType(source, R.id.cdl_staractivity, "field 'cdlStaractivity'", CoordinatorLayout.class);
    // Unlike the views above, this one calls a handler that takes no argument, so the handler
    // cannot see which view was clicked.
    view = Utils.findRequiredView(source, R.id.star_online, "field 'starUserOnlineView' and method 'onClickOnLineView'");
    target.starUserOnlineView = Utils.castView(view, R.id.star_online, "field 'starUserOnlineView'", StarUserOnlineView.class);
    starOnlineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnLineView();
      }
    });
    // The online list itself calls the same handler as the separate close control bound at the
    // end. A tap on either one reaches onClickCloseOnLineListView().
    view = Utils.findRequiredView(source, R.id.star_online_list, "field 'starUserOnlineListView' and method 'onClickCloseOnLineListView'");
    target.starUserOnlineListView = Utils.castView(view, R.id.star_online_list, "field 'starUserOnlineListView'", StarUserOnlineListView.class);
    starOnlineListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseOnLineListView();
      }
    });
    target.lottieViewShowSettingBtn = Utils.findRequiredViewAsType(source, R.id.lottieview_show_setting_btn, "field 'lottieViewShowSettingBtn'", StarShowSettingBtnView.class);
    target.mRanking = Utils.findRequiredViewAsType(source, R.id.star_ranking, "field 'mRanking'", StarUserRankingView.class);
    target.iv_sign_in_logo = Utils.findRequiredViewAsType(source, R.id.iv_sign_in_logo, "field 'iv_sign_in_logo'", ImageView.class);
    target.llRoomCard = Utils.findRequiredViewAsType(source, R.id.ll_room_card, "field 'llRoomCard'", LinearLayout.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    target.ivNewMsgAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivNewMsgAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_set_my_star, "field 'ivSetMyStar' and method 'onClick'");
    target.ivSetMyStar = Utils.castView(view, R.id.iv_set_my_star, "field 'ivSetMyStar'", ImageView.class);
    ivSetMyStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set_my_star_default, "field 'ivSetMyStarDefault' and method 'onClick'");
    target.ivSetMyStarDefault = Utils.castView(view, R.id.iv_set_my_star_default, "field 'ivSetMyStarDefault'", ImageView.class);
    ivSetMyStarDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContainsTab = Utils.findRequiredViewAsType(source, R.id.ll_contains_tab, "field 'llContainsTab'", LinearLayout.class);
    target.rlRefreshBgLayout = Utils.findRequiredViewAsType(source, R.id.rl_refresh_bg_layout, "field 'rlRefreshBgLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share_default, "field 'ivShareDefault' and method 'onClick'");
    target.ivShareDefault = Utils.castView(view, R.id.iv_share_default, "field 'ivShareDefault'", ImageView.class);
    ivShareDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toolbar join icon has its own no-argument handler instead of the shared onClick(View).
    view = Utils.findRequiredView(source, R.id.iv_toolbar_join, "field 'ivToolbarJoin' and method 'onClickToolbarJoin'");
    target.ivToolbarJoin = Utils.castView(view, R.id.iv_toolbar_join, "field 'ivToolbarJoin'", ImageView.class);
    ivToolbarJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToolbarJoin();
      }
    });
    // Binds the ViewStub itself. Once inflated, a stub is removed from the hierarchy, so this
    // field keeps pointing at the stub and not at the inflated layout.
    target.viewStubStarJoin = Utils.findRequiredViewAsType(source, R.id.view_stub_star_join, "field 'viewStubStarJoin'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.btn_audio_room, "field 'btnAudioRoom' and method 'onClick'");
    target.btnAudioRoom = Utils.castView(view, R.id.btn_audio_room, "field 'btnAudioRoom'", RelativeLayout.class);
    btnAudioRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconLive = Utils.findRequiredViewAsType(source, R.id.live_icon, "field 'iconLive'", SimpleDraweeView.class);
    target.txtAttendance = Utils.findRequiredViewAsType(source, R.id.txt_attendance, "field 'txtAttendance'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    // Only a listener is attached here, with no activity field, which is why the description
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.star_online_list_close, "method 'onClickCloseOnLineListView'");
    starOnlineListCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseOnLineListView();
      }
    });
  }

  @Override
  public void unbind() {
    StarActivity target = this.target;
    // A second unbind() hits this check and throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even a partly completed unbind counts as done.
    this.target = null;

    // Nulling the fields leaves the activity with no references to the bound views. Any later use
    // of these fields will see null.
    target.llTop = null;
    target.vvExp = null;
    target.llMid = null;
    target.tvStarname = null;
    target.ivStarBg = null;
    target.vpStar = null;
    target.fabSendArticle = null;
    target.ivBackbtn = null;
    target.ivMore = null;
    target.appbar = null;
    target.tvMsgCount = null;
    target.msgItemLayout = null;
    target.ivStarActivityAvater = null;
    target.ivStarActivityDefaultAvater = null;
    target.rlSignin = null;
    target.btnSignin = null;
    target.tvExpLevel = null;
    target.llExp = null;
    target.seekbarExp = null;
    target.seekbar_exp_bottom = null;
    target.pullZoomView = null;
    target.rlHeadMid = null;
    target.rlStarBox = null;
    target.ivToolbarBg = null;
    target.ivToolbarBack = null;
    target.tvToolbarName = null;
    target.ivToolbarMore = null;
    target.ivToolbarShare = null;
    target.llToolbarView = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.cdlStaractivity = null;
    target.starUserOnlineView = null;
    target.starUserOnlineListView = null;
    target.lottieViewShowSettingBtn = null;
    target.mRanking = null;
    target.iv_sign_in_logo = null;
    target.llRoomCard = null;
    target.flProgress = null;
    target.ivNewMsgAvatar = null;
    target.ivSetMyStar = null;
    target.ivSetMyStarDefault = null;
    target.llContainsTab = null;
    target.rlRefreshBgLayout = null;
    target.ivShareDefault = null;
    target.ivToolbarJoin = null;
    target.viewStubStarJoin = null;
    target.btnAudioRoom = null;
    target.iconLive = null;
    target.txtAttendance = null;
    target.txtContent = null;

    // Each listener is an anonymous class that captures the activity. Setting it to null breaks
    // the link from the view back to the activity, and then the retained view reference is
    // dropped.
    tvStarnameView.setOnClickListener(null);
    tvStarnameView = null;
    fabSendArticleView.setOnClickListener(null);
    fabSendArticleView = null;
    ivBackbtnView.setOnClickListener(null);
    ivBackbtnView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    msgItemLayoutView.setOnClickListener(null);
    msgItemLayoutView = null;
    ivStarActivityAvaterView.setOnClickListener(null);
    ivStarActivityAvaterView = null;
    ivStarActivityDefaultAvaterView.setOnClickListener(null);
    ivStarActivityDefaultAvaterView = null;
    btnSigninView.setOnClickListener(null);
    btnSigninView = null;
    llExpView.setOnClickListener(null);
    llExpView = null;
    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
    tvToolbarNameView.setOnClickListener(null);
    tvToolbarNameView = null;
    ivToolbarMoreView.setOnClickListener(null);
    ivToolbarMoreView = null;
    ivToolbarShareView.setOnClickListener(null);
    ivToolbarShareView = null;
    collapsingToolbarLayoutView.setOnClickListener(null);
    collapsingToolbarLayoutView = null;
    starOnlineClickView.setOnClickListener(null);
    starOnlineClickView = null;
    starOnlineListClickView.setOnClickListener(null);
    starOnlineListClickView = null;
    ivSetMyStarView.setOnClickListener(null);
    ivSetMyStarView = null;
    ivSetMyStarDefaultView.setOnClickListener(null);
    ivSetMyStarDefaultView = null;
    ivShareDefaultView.setOnClickListener(null);
    ivShareDefaultView = null;
    ivToolbarJoinView.setOnClickListener(null);
    ivToolbarJoinView = null;
    btnAudioRoomView.setOnClickListener(null);
    btnAudioRoomView = null;
    starOnlineListCloseView.setOnClickListener(null);
    starOnlineListCloseView = null;

    // The base class is unbound last, after this class has released everything it bound itself.
    super.unbind();
  }
}
