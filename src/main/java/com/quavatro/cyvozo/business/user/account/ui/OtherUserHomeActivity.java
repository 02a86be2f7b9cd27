/*
 * Shows another user's profile page and the viewer's follow, chat, block and share actions for it.
 * configSwipeBack reads the intent extras into userModel and builds the relation presenter and the
 * super-admin loader. onCreate then finds the views, binds the view model's live data to the cards
 * and starts every load, so initViews needs userModel and relationPresenter to exist already.
 * Presenter callbacks, dispatcher messages and EventBus events update the shared userModel and
 * blacklist flags, which the footer buttons read. The scroll and touch listeners share scrollY and
 * oldScrollY to fade the title bar and slide the footer, and an Rx interval replays the SVGA
 * background.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import com.ixvivo.starstar.R;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.room.popup.MoreView;
import com.quavatro.cyvozo.business.user.account.ui.view.UserCpItemView;
import com.quavatro.cyvozo.business.user.account.ui.view.UserGiftGridView;
import com.quavatro.cyvozo.business.user.account.ui.view.UserHomeNewHeadView;
import com.quavatro.cyvozo.business.user.account.ui.view.UserMedalGridView;
import com.quavatro.cyvozo.business.user.account.ui.view.home.UserFooterView;
import com.quavatro.cyvozo.business.user.account.ui.view.home.UserHomeTitleView;
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.album.widget.AlbumBannerView;
import com.quavatro.cyvozo.business.user.album.widget.AlbumScrollVIew;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPhotoClick;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.skill.view.UserSkillCardView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.rey.material.app.BottomSheetDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.galleza.common.ui.app.annotation.Immerse;
import app.room.model.MessageListener;
import app.room.model.MessageDispatcher;
import app.room.model.RangeHolder;
import app.ui.common.qq.QqShareManager;
import app.login.UserSessionManager;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.navigation2.ActivityLauncher;
import app.tracking.StartupTracker;
import app.base.AppContext;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.user.UserIdCache;
import app.user.PhoneBindHelper;
import app.user.presenter.UserHomePresenter;
import app.user.home.view.ProfileHomeView;
import user.profile.edit.avatar.PhotoSelectListener;
import app.search.track.SearchTracker;
import app.album.presenter.AlbumPresenter;
import app.album.empty.EmptyAlbumCallback;
import app.superadmin.SuperAdminPresenter;
import app.superadmin.view.SuperAdminView;
import app.util2.ProfileViewHelper;
import nobility.config.NobilityConfigManager;
import app.audio.media.VoicePlayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * The overrides setData, setUserHomeTextByRelation and onSuperAdminChanged are the callbacks
 * through which the presenters created in configSwipeBack push results back into this page.
 */
@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
public class OtherUserHomeActivity extends OnePageSwipebackActivity implements ProfileHomeView, SuperAdminView {
    /**
     * The profile being shown. configSwipeBack gives it a value, and setData and onUserRefresh
     * replace it; most handlers read its id.
     */
    public UserModel userModel;
    public UserHomePresenter relationPresenter;
    public SuperAdminPresenter dataLoader;
    public UserCancelDialog cancelDialog;
    /**
     * True while the footer is slid away. The touch listener uses it so that each hide or show
     * animation starts once per gesture instead of on every move event.
     */
    public boolean bottomBarHidden = false;
    /**
     * Scroll offsets stored by scrollListener. touchListener reads them to decide whether a move
     * event really scrolled the page.
     */
    public int oldScrollY;
    public int scrollY;
    public boolean fromPrivateChat = false;
    /**
     * Copied from the "source_from" extra. The value "5" switches the follow, unfollow and chat
     * tracking to their search-result labels.
     */
    public String sourceFrom = "";
    public UserHomeNewHeadView headView;
    public UserFooterView footerView;
    public UserHomeTitleView titleView;
    public FrameLayout bannerContainer;
    public TextView indicatorView;
    public ImageView defaultBannerView;
    public ImageView mattImage;
    public UserMedalGridView medalView;
    public UserGiftGridView giftView;
    public UserCpItemView cpView;
    public UserSkillCardView skillCardView;
    public SVGAImageView svgaBgView;
    public UserDetailViewModel detailViewModel;
    /**
     * Both animator sets are built the first time they are needed and reused after that.
     */
    public AnimatorSet hideAnimator;
    public AnimatorSet showAnimator;

    /**
     * Title background alpha in the range 0 to 255, derived from scrollY in scrollListener.
     * titleThresholdPx is the scroll distance, 48dp in pixels, at which the bar becomes fully
     * opaque.
     */
    public int titleAlpha = 0;
    public float scrollRatio = 0f;
    public float titleThresholdPx = AndroidUnit.DP.toPx(48f);
    /**
     * Set when the user-manager screen is opened, so that onResume reloads the album once the user
     * returns.
     */
    public boolean needsRefresh;

    @Override
    public void configSwipeBack() {
        Intent intent = this.getIntent();
        // A missing "user_id" extra reads as 0, and 0 keeps whatever id the parcelled model
        // carries.
        int userId = intent.getIntExtra("user_id", 0);
        this.userModel = (UserModel) this.getIntent().getParcelableExtra("user_info");
        // A missing "user_info" parcel leaves an empty model, so the id reads below and in
        // initViews still have an object to use.
        if (this.userModel == null) {
            this.userModel = new UserModel();
        }
        if (userId != 0) {
            this.userModel.id = userId;
        }
        this.fromPrivateChat = intent.getBooleanExtra("from_private_chat", false);
        this.sourceFrom = intent.getStringExtra("source_from");
        // The startup is tracked only when MainActivity is not alive.
        if (userId != -1 && !MainActivity.isAlive) {
            StartupTracker.trackStartup(2);
        }
        // Both cards are null when this runs before initViews. On a later intent they already
        // exist and are pointed at the new id here.
        if (cpView != null) {
            cpView.setTargetUid(userModel.id);
        }
        if (skillCardView != null) {
            skillCardView.setTargetUid(userModel.id);
        }
        // A new presenter is created on every call, so relation state kept for a previously shown
        // user is not carried over.
        this.relationPresenter = new UserHomePresenter(this.userModel, this);
        this.dataLoader = new SuperAdminPresenter();
        this.dataLoader.attachView(this);
    }

    public void onChatClick() {
        // Opened from a private chat, the chat button closes this page rather than opening another
        // chat room.
        if (fromPrivateChat) {
            finish();
        } else {
            // The viewer needs a bound phone number before chatting. Otherwise the bind dialog is
            // shown and nothing else happens.
            if (!PhoneBindHelper.INSTANCE.isPhoneBound(UserSessionManager.getInstance().getUid())) {
                PhoneBindHelper.INSTANCE.showBindPhoneDialog(this, this.getResources().getString(R.string.os));
                return;
            }

            if (relationPresenter.getUserModel() == null) {
                return;
            }

            DMGT.openChatRoom(this, this.relationPresenter.getUserModel(), 1,
                    this.relationPresenter.hasBlacklisted(), "", "", "otheruc", false);

            // The "5" source records the entry through the search tracker. Any other source lets
            // the presenter track it.
            if (sourceFrom.equals("5")) {
                SearchTracker.trackOtherUserEnter(relationPresenter.getUserModel().id);
            } else {
                this.relationPresenter.trackPageEnter();
            }
        }
    }

    public void onFollowClick() {
        // The shown user has blacklisted the viewer. The follow request is not sent: an unfollowed
        // state is only switched to followed in the footer, and a followed state opens the cancel
        // dialog. Then the method returns.
        if (relationPresenter.isBeBlacklisted()) {
            IKLog.d("laHei---onClickFollow()", UserSessionManager.getInstance().getUid() + " 被 " + relationPresenter.getUserModel().id + " 拉黑  --- isFollowing: " + relationPresenter.getUserModel().isFollowing);
            if (!relationPresenter.getUserModel().isFollowing) {
                footerView.updateFollowState(true, relationPresenter.isBeFollowed());
            } else {
                cancelDialog = new UserCancelDialog(this);
                cancelDialog.setOnClickListener((v) -> {
                    OtherUserHomeActivity.this.onCancelFollowClick(v);
                });
                cancelDialog.show();
            }

            return;
        }

        // The viewer has blacklisted this user. The blacklist entry is removed first, and the code
        // then falls through to the normal follow handling below.
        if (relationPresenter.hasBlacklisted()) {
            IKLog.d("laHei---onClickFollow()", UserSessionManager.getInstance().getUid() + " 已拉黑别人 " + relationPresenter.getUserModel().id);

            requestFollow();
        }

        onFollowClicked(relationPresenter.getUserModel());
    }


    /**
     * Only removes the blacklist entry. The follow itself is issued afterwards by onFollowClicked.
     */
    public final void requestFollow() {
        relationPresenter.removeFromBlackList();
    }

    /**
     * Reloads the profile and both blacklist flags. loadUserData calls it at start and after each
     * new intent.
     */
    public final void refreshRelation() {
        this.relationPresenter.loadUserInfo();
        this.relationPresenter.loadBlackList();
    }

    /**
     * Second step of unfollowing. The UserCancelDialog leads here, and the positive button of this
     * confirmation runs unfollowUser.
     */
    public void showUnfollowDialog() {
        IKLog.d("laHei---onClickUnFollow()", this.relationPresenter.getUserModel().id, this.relationPresenter.isBeBlacklisted(), this.relationPresenter.hasBlacklisted());
        IkAlertDialog.Builder builder = new IkAlertDialog.Builder(this);
        builder.setMessage("取消关注将自动解除与用户关联关系,如陪伴关系,确认取消关注吗?", 17);
        builder.setCancelable(true);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", OtherUserHomeActivity.this::unfollowUser);
        builder.show();

        // Closes the first-step dialog so that only the confirmation stays on screen.
        if (this.cancelDialog != null && this.cancelDialog.isShowing()) {
            this.cancelDialog.cancel();
        }

    }

    // 分享类型 0 和 1 分别发往 50002 和 50003；结果码 1 成功、2 取消、4 出错
    public IUiListener shareListener = new IUiListener() {
        // Time of the last accepted completion, or -1 before any. A completion within 300 ms of
        // the last accepted one is dropped. With one accepted at 1000 ms, a second at 1200 ms is
        // ignored, and one at 1400 ms is accepted because the stored time is still 1000.
        private long lastCompleteTime = -1;

        @Override
        public void onCancel() {
            // Share types other than 0 and 1 match no case and post nothing. The same holds in
            // onComplete and onError.
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    MessageDispatcher.getInstance().post(50002, 2, 0, "用户取消分享");
                    break;
                case 1:
                    MessageDispatcher.getInstance().post(50003, 2, 0, "用户取消分享");
                    break;

            }
        }

        @Override
        public void onComplete(Object o) {
            long current = System.currentTimeMillis();
            if (-1 != lastCompleteTime && current - lastCompleteTime < 300) {
                return;
            }

            lastCompleteTime = System.currentTimeMillis();
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    MessageDispatcher.getInstance().post(50002, 1, 0, "分享成功");
                    break;
                case 1:
                    MessageDispatcher.getInstance().post(50003, 1, 0, "分享成功");
                    break;

            }
        }

        @Override
        public void onError(UiError uiError) {
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    MessageDispatcher.getInstance().post(50002, 4, 0, uiError.errorMessage);
                    break;
                case 1:
                    MessageDispatcher.getInstance().post(50003, 4, 0, uiError.errorMessage);
                    break;

            }
        }
    };

    /**
     * Positive-button handler of the unfollow confirmation. It unfollows through the presenter and
     * records action "2" under the search or profile label picked by sourceFrom.
     */
    private void unfollowUser(DialogInterface dialog, int which) {
        relationPresenter.unfollow(relationPresenter.getUserModel());
        if (sourceFrom.equals("5")) {
            LegacyTrackers.sendFollowAction(relationPresenter.getUserModel().id, "srh_result", "2", " ", " ", " ", " ");
        } else {
            LegacyTrackers.sendFollowAction(relationPresenter.getUserModel().id, "otheruc", "2", " ", " ", " ", " ");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10103 and 10104 both hand the result to the Tencent SDK with
        // shareListener, and only when resultCode is -1, which is Activity.RESULT_OK.
        if (requestCode == 10103) {
            if (resultCode == -1) {
                Tencent.handleResultData(data, shareListener);
            }
        } else if (requestCode == 10104) {
            if (resultCode == -1) {
                Tencent.handleResultData(data, shareListener);
            }
        } else if (requestCode == 1100) {
            if (detailViewModel != null && userModel != null) {
                detailViewModel.loadCpInfo(userModel.id);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. bindViewModel evaluates method references on the views, which throws
        // if initViews has not assigned them, and loadUserData calls detailViewModel, which
        // bindViewModel creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ub);
        initViews();
        bindViewModel();
        loadUserData();
    }

    /**
     * Each live-data stream is observed with this activity as lifecycle owner, so updates reach
     * the cards only while the page is active. The super-admin result arrives later through
     * onSuperAdminChanged.
     */
    public final void bindViewModel() {
        registerEventListener();
        NobilityConfigManager.INSTANCE.registerObserver(vipObserver);
        dataLoader.loadSuperAdminPermission();
        detailViewModel = ViewModelProviders.of(this).get(UserDetailViewModel.class);
        detailViewModel.getCpList().observe(this, cpView::updateCpList);
        detailViewModel.getSkillCards().observe(this, skillCardView::bindSkillCards);
        detailViewModel.getMedals().observe(this, medalView::setIconList);
        detailViewModel.getGifts().observe(this, giftView::setIconList);
        detailViewModel.getUnionId().observe(this, headView::setUnionIdCount);
        cpView.setUserDetailViewModel(detailViewModel);
        // New SVGA entities go to onEntityReady, which either starts the replay loop or hides the
        // background.
        detailViewModel.getSvgaVideoLive().observe(this, this::onEntityReady);
    }

    public void initViews() {
        AlbumScrollVIew scrollView = (AlbumScrollVIew) this.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(scrollListener);
        scrollView.setOnTouchListener(touchListener);
        // Resizes the banner to a square of screen width times ratio. On a 1080 px wide screen, a
        // ratio of 0.8 gives an 864 by 864 container, and the banner gets the same size. Nothing
        // happens before an AlbumBannerView has been added.
        scrollView.setOnRatioChangedListener(new AlbumScrollVIew.RatioChangeListener() {
            @Override
            public void onRatioChanged(float ratio) {
                AlbumBannerView albumBannerView = (AlbumBannerView) bannerContainer.getChildAt(0);
                if (albumBannerView != null) {
                    int width = (int) (AppContext.getDisplayMetrics().widthPixels * ratio);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    bannerContainer.setLayoutParams(layoutParams);
                    bannerContainer.requestLayout();
                    albumBannerView.setSquareSize(width);
                }

            }
        });
        bannerContainer = (FrameLayout) this.findViewById(R.id.user_home_banner_container);
        defaultBannerView = (ImageView) this.findViewById(R.id.user_home_viewpager_default);
        mattImage = (ImageView) this.findViewById(R.id.user_home_viewpager_matt);
        // The banner container, the default image and the matt overlay all start as squares one
        // screen width wide.
        bannerContainer.setLayoutParams(new RelativeLayout.LayoutParams(AppContext.getDisplayMetrics().widthPixels, AppContext.getDisplayMetrics().widthPixels));
        defaultBannerView.setLayoutParams(new RelativeLayout.LayoutParams(AppContext.getDisplayMetrics().widthPixels, AppContext.getDisplayMetrics().widthPixels));
        mattImage.setLayoutParams(new RelativeLayout.LayoutParams(AppContext.getDisplayMetrics().widthPixels, AppContext.getDisplayMetrics().widthPixels));
        indicatorView = (TextView) this.findViewById(R.id.user_home_indicator);
        svgaBgView = (SVGAImageView) this.findViewById(R.id.svgaDyBg);
        headView = (UserHomeNewHeadView) this.findViewById(R.id.view_user_head);

        titleView = (UserHomeTitleView) this.findViewById(R.id.view_user_title);
        titleView.setBtnsOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        medalView = (UserMedalGridView) this.findViewById(R.id.view_user_medal);
        giftView = (UserGiftGridView) this.findViewById(R.id.view_user_gift);
        cpView = (UserCpItemView) this.findViewById(R.id.view_user_cp);
        // userModel must already be set here, because its id is read without a null check.
        cpView.setTargetUid(userModel.id);
        skillCardView = (UserSkillCardView) this.findViewById(R.id.view_skill_card);
        skillCardView.setTargetUid(userModel.id);
        headView.setData(userModel);

        titleView.setUserModel(userModel);
        titleView.refreshButtons();
        titleView.setShareOnClick(shareClickListener);
        titleView.setMoreOnClick(moreClickListener);
        titleView.setManagerUserClickListener((v) -> {
            onManagerUserClick(v);
        });

        footerView = (UserFooterView) this.findViewById(R.id.view_user_footer);
        // The footer is told whether the page shows the viewer's own profile.
        footerView.updateVisibility(0, relationPresenter.getUserModel().id == UserSessionManager.getInstance().getUid());
        footerView.setOnClickChatListener(this::onChatClick);
        footerView.setOnClickFollowListener(this::onFollowClick);
    }

    public View.OnClickListener shareClickListener = (v) -> {
        onShareClick(v);
    };

    public View.OnClickListener moreClickListener = (v) -> {
        onMoreClick(v);
    };

    /**
     * Marks the page for an album reload and opens the user-manager screen for this profile.
     */
    private void onManagerUserClick(View v) {
        needsRefresh = true;
        DMGT.openUserManager(v.getContext(), userModel.id);
    }

    /**
     * The share button acts only on the viewer's own profile, where it opens the poster share. On
     * anyone else's profile it does nothing.
     */
    private void onShareClick(View v) {
        if (userModel == null) return;

        if (userModel.id == UserSessionManager.getInstance().getUid()) {
            openUserDetail();
        }
    }

    /**
     * On the viewer's own profile the more button opens the profile editor. On anyone else's it
     * opens the more menu.
     */
    private void onMoreClick(View v) {
        if (userModel == null) return;

        if (userModel.id == UserSessionManager.getInstance().getUid()) {
            onManagerClick();
        } else {
            showMoreMenu();
        }
    }


    public final void showMoreMenu() {
        if (this.userModel == null || this.relationPresenter == null) return;

        // This page is not a room, so the menu gets false and an empty room id, plus the current
        // blacklist flag.
        showMoreDialog(this, false, relationPresenter.hasBlacklisted(), userModel.id, "");
    }

    public final void onManagerClick() {
        // Both this method and openUserDetail stop when the login check fails, and act only when
        // the shown profile is the viewer's own.
        if (!UserSessionManager.getInstance().checkLogin(this)) {
            return;
        }

        if (userModel != null && userModel.id == UserSessionManager.getInstance().getUid()) {
            DMGT.openUserInfoEdit(this, "", "");
        }
    }

    public final void openUserDetail() {
        if (!UserSessionManager.getInstance().checkLogin(this)) {
            return;
        }

        if (userModel != null && userModel.id == UserSessionManager.getInstance().getUid()) {
            DMGT.openPosterShare(this, userModel.id);
        }
    }

    public final void showFooter() {
        // A show already running is left to finish. The set is built once: the footer slides up
        // from 100dp below while fading in over 300 ms. hideFooter mirrors it.
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(footerView, "translationY", DensityUtils.dipToPx(this, 100f), 0f);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(footerView, "alpha", 0f, 1f);
            showAnimator.play(translationAnim).with(alphaAnim);
            showAnimator.setDuration(300);
        }

        showAnimator.start();
    }

    public final void hideFooter() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }

        if (hideAnimator == null) {
            ObjectAnimator translationAnim = ObjectAnimator.ofFloat(footerView, "translationY", 0f, DensityUtils.dipToPx(this, 100f));
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(footerView, "alpha", 1f, 0f);
            hideAnimator = new AnimatorSet();
            hideAnimator.play(translationAnim).with(alphaAnim);
            hideAnimator.setDuration(300);
        }

        hideAnimator.start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent must come first, because configSwipeBack reads the extras through getIntent
        // and would otherwise see the old ones.
        setIntent(intent);
        super.onNewIntent(intent);
        this.configSwipeBack();
        this.loadUserData();
    }


    /**
     * 关注
     */
    public void onFollowClicked(final UserModel user) {
        if (user == null) {
            return;
        }

        // Requires login. A followed user gets the two-step cancel flow. A not-yet-followed user
        // gets follow action "1" tracked under the search or profile label, and then the follow
        // request is sent.
        IKLog.d("onFollowClicked:user:" + user.isFollowing);

        if (!UserSessionManager.getInstance().checkLogin(OtherUserHomeActivity.this)) {
            IKLog.d("onFollowClicked: is not login");
            return;
        }

        if (user.isFollowing) {
            cancelDialog = new UserCancelDialog(this);
            cancelDialog.setOnClickListener((v) -> {
                onUnfollowClick(v);
            });
            cancelDialog.show();
        } else {
            if (sourceFrom.equals("5")) {
                LegacyTrackers.sendFollowAction(user.id, "result_otheruc", "1", " ", " ", " ", "");
            } else {
                LegacyTrackers.sendFollowAction(user.id, "otheruc", "1", " ", " ", " ", "");
            }

            this.relationPresenter.followUser(user);
        }
    }

    private void onUnfollowClick(View v) {
        showUnfollowDialog();
    }

    private void onCancelFollowClick(View v) {
        showUnfollowDialog();
    }

    /**
     * Presenter callback. The footer shows the viewer's follow state next to the presenter's
     * isBeFollowed flag.
     */
    @Override
    public void setUserHomeTextByRelation(boolean isFollowed) {
        footerView.updateFollowState(isFollowed, relationPresenter.isBeFollowed());
    }

    /**
     * Every request here answers through the observers set up in bindViewModel or through the
     * presenter callbacks, so bindViewModel must have run first.
     */
    public final void loadUserData() {
        refreshRelation();
        detailViewModel.loadUnionId(userModel.id);
        detailViewModel.loadCpInfo(userModel.id);
        detailViewModel.requestUserSkillCardInfo(userModel.id);
        detailViewModel.loadUserMedals(userModel.id);
        detailViewModel.loadUserGifts(userModel.id);
        detailViewModel.loadDynamicBg(userModel.id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the observer, the listeners and the interval subscription, then resets both
        // blacklist flags and the presenter's relation cache.
        NobilityConfigManager.INSTANCE.unregisterObserver(vipObserver);

        removeEventListener();

        if (this.relationPresenter != null) {
            this.relationPresenter.setHasBlacklisted(false);
            this.relationPresenter.setBeBlacklisted(false);
            this.relationPresenter.clearRelationCache();
        }

        // Stops the background animation and clears the SVGA view before the relaunch call and the
        // reset of UserIdCache.
        if (svgaBgView != null) {
            stopSvga();
            svgaBgView.clear();
        }

        DMGT.relaunchApp(this);
        UserIdCache.getInstance().reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback and the running SVGA animation stop. The interval subscription stays
        // active, and onResume feeds the entity back in, which restarts the countdown.
        VoicePlayer.getInstance().reset();
        stopSvga();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared only when a model exists to reload, so an album reload skipped here
        // stays pending.
        if (needsRefresh) {
            if (userModel != null) {
                needsRefresh = false;
                loadAlbum(userModel.id);
            }
        }

        // A null value from the live data hides the background, and an entity present restarts the
        // countdown.
        onEntityReady(this.detailViewModel.getSvgaVideoLive().getValue());
    }

    /**
     * EventBus delivery for block results. holder.first is 0 for block success, 3 for unblock
     * success, 1 for block failure and 4 for unblock failure, and the flag is set to match. Other
     * values are ignored.
     */
    public void onEventMainThread(RangeHolder holder) {
        if (holder == null) return;

        IKLog.d("DefriendEvent: " + holder.first);
        if (holder.first == 0) {
            ToastUtils.show("拉黑成功");
            relationPresenter.setHasBlacklisted(true);
            // A successful block also ends an existing follow, tracked as action "2".
            if (relationPresenter.getUserModel() != null && relationPresenter.getUserModel().isFollowing) {
                LegacyTrackers.sendFollowAction(relationPresenter.getUserId(), "otheruc", "2", " ", " ", " ", " ");
                relationPresenter.unfollow(relationPresenter.getUserModel());
            }
        } else if (holder.first == 3) {
            ToastUtils.show("解除拉黑成功");
            relationPresenter.setHasBlacklisted(false);
        } else if (holder.first == 1) {
            relationPresenter.setHasBlacklisted(false);
            ToastUtils.show("拉黑失败，请再次进入此页面重试");
        } else if (holder.first == 4) {
            ToastUtils.show("解除拉黑失败，请再次进入此页面重试");
            relationPresenter.setHasBlacklisted(true);
        }
    }

    public void registerEventListener() {
        MessageDispatcher.getInstance().register(2103, this.userRefreshHandler);
        MessageDispatcher.getInstance().register(50103, this.blockEventHandler);
        // The isRegistered check keeps a second call from registering this activity with EventBus
        // again.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    public void removeEventListener() {
        // Also cancels the SVGA replay interval, so no ticks arrive after the page is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
            this.subscription = null;
        }
        MessageDispatcher.getInstance().unregister(2103, this.userRefreshHandler);
        MessageDispatcher.getInstance().unregister(50103, this.blockEventHandler);
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Ignores the message arguments and reloads the album of the profile currently shown.
     */
    public MessageListener userRefreshHandler = new MessageListener() {
        @Override
        public void handleMessage(int msgId, int userId, int arg2, Object o) {
            OtherUserHomeActivity.this.loadAlbum(userModel.id);
        }
    };

    /**
     * The message arguments are passed through, but onUserRefresh does not read them.
     */
    public MessageListener blockEventHandler = (int msgId, int beBlockUser, int arg2, Object o) -> OtherUserHomeActivity.this.onUserRefresh(msgId, beBlockUser, arg2, o);

    /**
     * Each interval tick replays the animation from the start. With loops set to 1, it plays once
     * per tick.
     */
    private void onSvgaTick(Long aLong) {
        svgaBgView.startAnimation();
    }

    /**
     * Replaces userModel with the session's current user when one exists and it is the shown
     * profile. The matt image then follows that model's gender: 1 uses mw, anything else mx.
     */
    private void onUserRefresh(int msgId, int beBlockUser, int arg2, Object o) {
        UserModel model = UserSessionManager.getInstance().getCurrentUserModel();
        if (model != null && model.id == userModel.id) {
            userModel = model;
        }

        if (userModel.gender == 1) {
            mattImage.setImageResource(R.drawable.mw);
        } else {
            mattImage.setImageResource(R.drawable.mx);
        }
    }

    /**
     * The single active replay interval, kept so that startCountdown and removeEventListener can
     * cancel it.
     */
    public Subscription subscription;

    public final void onEntityReady(SVGAVideoEntity svgaVideoEntity) {
        // Called from the live-data observer and from onResume. It does nothing before initViews
        // has found the view.
        if (svgaBgView == null) return;

        if (svgaVideoEntity != null) {
            svgaBgView.setLoops(1);
            svgaBgView.setVisibility(View.VISIBLE);
            svgaBgView.setVideoItem(svgaVideoEntity);

            // Replay period in seconds: the ratio of the entity's frames to FPS, rounded up, plus 3.
            // The 1f factor forces float division, so a remainder rounds up instead of being cut
            // off. Example: 100 frames at 30 FPS gives ceil(3.33) + 3 = 7.
            int second = (int) (Math.ceil(svgaVideoEntity.getFrames() * 1f / svgaVideoEntity.getFPS()) + 3);
            startCountdown(second);
        } else {
            stopSvga();
            svgaBgView.setVisibility(View.GONE);
        }
    }

    // 每隔 second 秒重新播放一次背景特效
    public final void startCountdown(int second) {
        // Cancels the previous interval so only one replay loop runs. The initial delay of 0 gives
        // the first tick at once, so second 7 gives ticks at 0, 7 and 14 s, delivered on the main
        // thread.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.interval(0L, second, TimeUnit.SECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSvgaTick);
    }

    /**
     * 停止播放特效
     */
    public final void stopSvga() {
        // Stops the current playback only. The interval keeps running, so its next tick starts the
        // animation again.
        if (svgaBgView.isAnimating()) {
            svgaBgView.stopAnimation();
        }
    }

    public static void startUserHome(Context context, UserModel userDetailModel, boolean fromPrivateChat, String from) {
        // Visitor sessions go to the login callback instead of opening the page. This entry passes
        // a whole model and no "user_id", so configSwipeBack keeps the model's own id.
        if (UserSessionManager.getInstance().isVisitor()) {
            ServiceLocator.get(LoginCallback.class).onAccountUnbound(context, from);
        } else {
            Intent intent = new Intent(context, OtherUserHomeActivity.class);
            intent.putExtra("user_info", userDetailModel);
            intent.putExtra("from_private_chat", fromPrivateChat);
            intent.putExtra("source_from", from);
            ActivityLauncher.startActivitySafely(context, intent);
        }
    }

    public static void startUserHomeById(Context context, int userId, boolean fromPrivateChat, String from) {
        // The flag -1 means that no intent flags are added.
        startUserHomeWithFlags(context, userId, fromPrivateChat, from, -1);
    }

    public static void startUserHomeWithFlags(Context context, int userId, boolean fromPrivateChat, String from, int flag) {
        if (UserSessionManager.getInstance().isVisitor()) {
            ServiceLocator.get(LoginCallback.class).onAccountUnbound(context, from);
        } else {
            Intent intent = new Intent(context, OtherUserHomeActivity.class);
            intent.putExtra("user_id", userId);
            intent.putExtra("from_private_chat", fromPrivateChat);
            intent.putExtra("source_from", from);
            // Only a positive flag value is added to the intent.
            if (flag > 0) {
                intent.addFlags(flag);
            }
            ActivityLauncher.startActivitySafely(context, intent);
        }
    }

    public final void loadAlbum(int userId) {
        // A new AlbumPresenter is made for each load. The callback copies each item's pic into
        // picUrls in list order, so the preview indices match the banner positions.
        new AlbumPresenter(new EmptyAlbumCallback() {
            @Override
            public void onAlbumLoaded(ArrayList<AlbumItem> list) {
                final ArrayList<String> picUrls = new ArrayList<>();
                for (AlbumItem item : list) {
                    picUrls.add(item.pic);
                }

                updateAlbum(OtherUserHomeActivity.this, list, picUrls);
            }
        }).loadAlbum(userId, false);
    }

    public final void bindAlbum(final ArrayList<AlbumItem> models, final ArrayList<String> picUrls) {
        // Old banner views are removed before a new one is added, so each reload shows one banner.
        bannerContainer.removeAllViews();
        defaultBannerView.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);
        bannerContainer.setVisibility(View.VISIBLE);

        // With no album items, the portrait becomes the single item, and the indicator is hidden
        // because "1/1" tells nothing.
        if (models == null || models.size() == 0) {
            picUrls.add(userModel.portrait);
            models.add(new AlbumItem(userModel.portrait, 1));
            indicatorView.setVisibility(View.GONE);
        }

        final int size = models.size();
        indicatorView.setText("1/" + size);
        AlbumBannerView bannerView = new AlbumBannerView(this, new AlbumBannerView.AlbumBannerListener() {
            @Override
            public void onItemClick(int position) {
                DMGT.openAlbumPreview(OtherUserHomeActivity.this, picUrls, position, "type_preview", userModel.id);
                TrackPhotoClick trackPhotoClick = new TrackPhotoClick();
                trackPhotoClick.enter = "uc_page";
                Trackers.getInstance().sendTrackData(trackPhotoClick);
            }

            @Override
            public void onPageChanged(int count, int currentPosition) {
                // The modulo maps a position past the end back to a page. With count 3 and
                // position 4, the text is 4 % 3 + 1 = 2, shown as "2/3".
                indicatorView.setText((currentPosition % count + 1) + "/" + count);
            }
        });

        bannerContainer.addView(bannerView);
        bannerView.setAlbumBannerModels(models);
    }

    /**
     * Presenter callback carrying the loaded profile. It replaces userModel, sets the matt
     * drawable by gender as onUserRefresh does, refreshes the header, title and footer, reloads
     * the relation without cache and the album, and asks for the nobility config.
     */
    @Override
    public void setData(UserModel userModel) {
        this.userModel = userModel;

        if (userModel.gender == 1) {
            mattImage.setImageResource(R.drawable.mw);
        } else {
            mattImage.setImageResource(R.drawable.mx);
        }

        headView.setData(userModel);
        relationPresenter.loadRelationWithoutCache();

        titleView.setUserModel(userModel);
        titleView.refreshButtons();
        footerView.updateVisibility(0, userModel.id == UserSessionManager.getInstance().getUid());

        loadAlbum(userModel.id);
        NobilityConfigManager.INSTANCE.loadConfig();
    }

    @Override
    public void onSuperAdminChanged(boolean isSuperAdmin) {
        // The manage button shows only for a super admin looking at someone else's profile.
        if (isSuperAdmin && userModel.id != UserSessionManager.getInstance().getUid()) {
            titleView.setManagerUserShow(true);
        } else {
            titleView.setManagerUserShow(false);
        }
    }

    /**
     * Runs when the nobility config changes. The VIP check takes the shown user's vip_lv, and the
     * colour it picks goes to every card and to the nobility mark in the header.
     */
    public DataSetObserver vipObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            boolean isVip = NobilityConfigManager.INSTANCE.isShowProfileCard(getUserModel(OtherUserHomeActivity.this).vip_lv);
            int textColor = OtherUserHomeActivity.this.getResources().getColor(isVip ? R.color.yn : R.color.h_);
            getMedalView(OtherUserHomeActivity.this).setUserVipStatus(textColor);
            getGiftView(OtherUserHomeActivity.this).setUserVipStatus(textColor);
            getCpView(OtherUserHomeActivity.this).updateButtonStyle(isVip, textColor);
            getSkillCardView(OtherUserHomeActivity.this).updateAddIconAndColor(isVip, textColor);
            getHeadView(OtherUserHomeActivity.this).setNobilityVisible(isVip);
        }
    };

    /**
     * Shows MoreView in a bottom sheet that slides in and out over 300 ms. Choosing an item or
     * cancelling closes the sheet, and relation changes made inside go to onRelationChanged.
     */
    public final void showMoreDialog(Activity activity, boolean isCurrentRoom, final boolean hasBlack, final int hostId, String roomId) {
        MoreView view = new MoreView(activity, isCurrentRoom, hasBlack, hostId, roomId, sourceFrom);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        view.setOnItemClickListener(new MoreView.MoreActionListener() {
            @Override
            public void onItemSelected(int position) {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        view.setOnRelationChangedListener(relationChangeListener);
        dialog.setOnDismissListener(t -> {
            if (t != null) {
                t.dismiss();
            }
        });

        dialog.contentView(view)
                .inDuration(300).outDuration(300)
                .inInterpolator(new AccelerateDecelerateInterpolator())
                .outInterpolator(new AccelerateDecelerateInterpolator())
                .show();
    }

    public PhotoSelectListener relationChangeListener = this::onRelationChanged;

    /**
     * Switches the cached model's relation through ProfileViewHelper using the new checked state,
     * and shows that state in the footer. Nothing happens when the presenter has no model.
     */
    public void onRelationChanged(boolean isChecked) {
        if (relationPresenter.getUserModel() != null) {
            relationPresenter.getUserModel().relation = ProfileViewHelper.toggleRelation(relationPresenter.getUserModel().relation, isChecked);
            footerView.updateFollowState(isChecked, relationPresenter.isBeFollowed());
        }
    }

    // 根据滚动距离调整标题栏背景透明度
    public NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            OtherUserHomeActivity.this.scrollY = scrollY;
            OtherUserHomeActivity.this.oldScrollY = oldScrollY;
            // Below the threshold, alpha is 255 times scrollY divided by the threshold. If 48dp is
            // 144 px, a scrollY of 72 gives a ratio of 0.5 and an alpha of 127. Back at the very
            // top, the title buttons are refreshed.
            if (OtherUserHomeActivity.this.scrollY <= OtherUserHomeActivity.this.titleThresholdPx) {

                OtherUserHomeActivity.this.titleAlpha = (int) (255 * (OtherUserHomeActivity.this.scrollRatio = ((float) OtherUserHomeActivity.this.scrollY) / OtherUserHomeActivity.this.titleThresholdPx));
                if (OtherUserHomeActivity.this.titleView != null) {
                    OtherUserHomeActivity.this.titleView.setBgAlpha(OtherUserHomeActivity.this.titleAlpha);
                    if (titleAlpha == 0) {
                        OtherUserHomeActivity.this.titleView.refreshButtons();
                    }
                }
            } else if (OtherUserHomeActivity.this.titleAlpha < 255) {
                OtherUserHomeActivity.this.titleAlpha = 255;
                if (OtherUserHomeActivity.this.titleView != null) {
                    OtherUserHomeActivity.this.titleView.setBgAlpha(255);
                }
            }
        }
    };

    // 滑动时隐藏底部栏，抬起手指时再显示
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (OtherUserHomeActivity.this.bottomBarHidden) {
                        OtherUserHomeActivity.this.showFooter();
                        OtherUserHomeActivity.this.bottomBarHidden = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move counts as scrolling only when the last scroll step was more than 10
                    // px. Lifting the finger shows the footer again.
                    if (Math.abs(OtherUserHomeActivity.this.scrollY - OtherUserHomeActivity.this.oldScrollY) > 10 && !OtherUserHomeActivity.this.bottomBarHidden) {
                        OtherUserHomeActivity.this.hideFooter();
                        OtherUserHomeActivity.this.bottomBarHidden = true;
                    }
                    break;
            }
            // Returning false leaves the event to the scroll view, so scrolling still works.
            return false;
        }
    };

    /**
     * Static accessors over the activity's fields. vipObserver reads the cards and the model
     * through the getters, and the album callback reaches bindAlbum through updateAlbum.
     */
    public static UserMedalGridView getMedalView(OtherUserHomeActivity activity) {
        return activity.medalView;
    }

    public static UserGiftGridView getGiftView(OtherUserHomeActivity activity) {
        return activity.giftView;
    }

    public static UserCpItemView getCpView(OtherUserHomeActivity activity) {
        return activity.cpView;
    }

    public static UserSkillCardView getSkillCardView(OtherUserHomeActivity activity) {
        return activity.skillCardView;
    }

    public static UserHomeNewHeadView getHeadView(OtherUserHomeActivity activity) {
        return activity.headView;
    }

    public static UserModel getUserModel(OtherUserHomeActivity activity) {
        return activity.userModel;
    }

    /**
     * The raw lists are passed to bindAlbum unchanged. A null or empty first list makes it fall
     * back to the portrait.
     */
    public static void updateAlbum(OtherUserHomeActivity activity, ArrayList arrayList, ArrayList arrayList2) {
        activity.bindAlbum(arrayList, arrayList2);
    }

    public static void loadAlbumFor(OtherUserHomeActivity activity, int i) {
        activity.loadAlbum(i);
    }

    public static void showBottomBar(OtherUserHomeActivity activity) {
        activity.showFooter();
    }

    public static void hideBottomBar(OtherUserHomeActivity activity) {
        activity.hideFooter();
    }

    public static boolean isBottomBarHidden(OtherUserHomeActivity activity) {
        return activity.bottomBarHidden;
    }

    /**
     * Each setter here returns the value it has just written.
     */
    public static boolean setBottomBarHidden(OtherUserHomeActivity activity, boolean b) {
        activity.bottomBarHidden = b;
        return b;
    }

    public static UserHomeTitleView getTitleView(OtherUserHomeActivity activity) {
        return activity.titleView;
    }

    public static int getOldScrollY(OtherUserHomeActivity activity) {
        return activity.oldScrollY;
    }

    /**
     * Sets the stored old scroll offset that touchListener compares with scrollY.
     */
    public static int setOldScrollY(OtherUserHomeActivity activity, int i) {
        activity.oldScrollY = i;
        return activity.oldScrollY;
    }

    public static int getScrollY(OtherUserHomeActivity activity) {
        return activity.scrollY;
    }

    public static int setScrollY(OtherUserHomeActivity activity, int i) {
        activity.scrollY = i;
        return activity.scrollY;
    }

    public static TextView getIndicatorView(OtherUserHomeActivity activity) {
        return activity.indicatorView;
    }

    /**
     * Gives access to the container whose first child onRatioChanged resizes.
     */
    public static FrameLayout getBannerContainer(OtherUserHomeActivity activity) {
        return activity.bannerContainer;
    }
}
