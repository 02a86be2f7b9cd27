/*
 * "Mine" tab screen: onViewHidden builds its layout and wiring, then the screen fetches and shows
 * the logged-in user through MyPagePresenter and the MineHomeHeadView header. It routes taps on
 * the menu rows to settings, wallet, level, nobility, gains, room creation and web pages, sending
 * a tracking event with most of them. Login, login-state, refresh, head-refresh and statistics
 * messages from MessageDispatcher, plus EventBus events, drive the refreshes. registerListeners
 * and unregisterListeners add and remove these together with the header's own subscriptions.
 * userInfoRequesting lets only one user-info request run until onUserResult arrives.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixvivo.starstar.R;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.business.main.ui.view.MainView;
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel;
import com.quavatro.cyvozo.business.user.account.ui.MineExchangeActivity;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.switchinfo.SwitchNetManager;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFriendRecallTabClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMytabCollectionClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUcNobleClick;
import com.quavatro.cyvozo.test.TestActivity;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.nobility.UserNobilityActivity;
import com.quavatro.cyvozo.user.recall.FriendRecallActivity;

import app.lib.module.data.event.StatisticChangedEvent;
import f.n.c.analytics.Analytics;
import app.signin.SignInTracker;
import app.activity.campaign.SignInTaskCenter;
import chat.event.ChatRefreshEvent;
import app.user.PhoneBindHelper;
import app.user.SelfCenterCache;
import app.track.TrackHelper;
import app.user.presenter.MyPagePresenter;
import app.user.home.view.UserActionCallback;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.login.UserSessionManager;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;
import app.room.create.CreateRoomController;
import app.room.create.CreateRoomView;
import app.ui.dialog.DialogHelper;
import app.floating2.FloatingWindowManager;
import de.greenrobot.event.EventBus;

import java.util.Observable;
import java.util.Observer;

//我的
public class MineView extends CyvoZoBaseView implements View.OnClickListener, UserActionCallback, CreateRoomView {

    public MineView(Context context) {
        super(context);
    }

    public MineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Compared with MainView.currentPage in onResumed, so the refreshes there only run while this
     * tab is the current page.
     */
    public int currentTab = 3;
    /**
     * Last user passed to setData; the privilege row does nothing while it is null.
     */
    public UserModel userModel;

    public MineHomeHeadView homeHeadView;


    public ListTitleView taskCenterItem;
    public ListTitleView recallItem;
    public ListTitleView unionItem;


    /**
     * Registered with SignInTaskCenter in onViewHidden and removed on detach. Only a Boolean true
     * argument re-evaluates the task-center row: it is shown when the center reports open and
     * hidden otherwise. A false or non-Boolean argument is ignored.
     */
    public Observer visibilityObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (!(arg instanceof Boolean)) return;

            boolean visible = (boolean) arg;

            if (!visible) return;

            if (taskCenterItem != null) {
                taskCenterItem.setVisibility(
                        SignInTaskCenter.INSTANCE.isTaskCenterOpen() ? VISIBLE : GONE
                );
            }
        }
    };


    public MyPagePresenter presenter;
    public View loadingLayout;
    public CreateRoomController roomEntry;
    public View scoreButton;


    @SuppressLint("SetTextI18n")
    @Override
    public void onLocationSelected(String cityCode, String desc, double lon, double lat) {

    }

    @Override
    public void onRoomCreated(LiveModel model, FromEntity from) {
        // A null model opens nothing. Otherwise the room opens with the "my" from-entity. A newly
        // created room also reports success on a background thread, with its show_id as a string
        // and the source "my".
        if (model != null) {
            DMGT.gotoRoom2(getContext(), model, FromEntityConfig.instance.getMy());
            if (model.first_create) {
                ThreadUtil.INST.execute(() -> Analytics.reportCreateRoomSuccess(model.show_id + "", "my"));
            }
        }
    }

    @Override
    public void onUnionSwitched(UnionSwitchModel enable) {
        // The union row is visible only when the switch model reports isHaveLive.
        unionItem.setVisibility(enable.isHaveLive() ? VISIBLE : GONE);
    }

    @Override
    public void showToast(String msg) {
        // Empty messages are dropped. Any other text appears in a one-button dialog whose confirm
        // button just dismisses it.
        if (TextUtils.isEmpty(msg)) return;
        DialogHelper.createOneButtonDialog(
                getContext(),
                AppContext.getString(R.string.a_p), msg,
                AppContext.getString(R.string.pd),
                new InkeDialogOneButton.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(GONE);
    }

    @Override
    public void onCreateFail(int code, String msg) {
        // Falls back to a generic string when the message is empty or the code is -1; for example,
        // onCreateFail(-1, "x") shows the fallback, not "x".
        ToastUtils.show(TextUtils.isEmpty(msg) || code == -1 ? AppContext.getString(R.string.pp) : msg);
    }

    /**
     * Must run after setContentView in onViewHidden, because every lookup expects the inflated
     * layout. The score button starts hidden until refreshPointSwitch turns it on.
     */
    public final void initViews() {

        homeHeadView = (MineHomeHeadView) findViewById(R.id.user_head);

        findViewById(R.id.btn_my_level).setOnClickListener(this);
        findViewById(R.id.btn_my_account).setOnClickListener(this);
        findViewById(R.id.btn_my_gain).setOnClickListener(this);
        findViewById(R.id.btn_my_nobility).setOnClickListener(this);
        findViewById(R.id.btn_no_disturb).setOnClickListener(this);
        findViewById(R.id.btn_my_privilege).setOnClickListener(this);
        findViewById(R.id.btn_my_room).setOnClickListener(this);
        findViewById(R.id.btn_my_favorite).setOnClickListener(this);
        findViewById(R.id.btn_my_feedback).setOnClickListener(this);

        recallItem = findViewById(R.id.btn_my_recall);
        recallItem.setOnClickListener(this);


        unionItem = findViewById(R.id.btn_my_union);
        unionItem.setOnClickListener(this);

        loadingLayout = findViewById(R.id.loading_layout);

        scoreButton = findViewById(R.id.btn_my_score);
        scoreButton.setVisibility(GONE);
        scoreButton.setOnClickListener(this);

        taskCenterItem = findViewById(R.id.btn_my_task_center);
        taskCenterItem.setOnClickListener(this);
    }


    /**
     * Keeps at most one getUserInfo request in flight. Only onUserResult clears it.
     */
    public boolean userInfoRequesting = false;


    public void setUserInfoRequesting() {
        userInfoRequesting = true;
    }

    public final void refreshUserInfo(boolean force) {
        // Does nothing unless no request is pending, the session is logged in and the uid is
        // nonzero. With force set, it also posts message 9015 after starting the request.
        if (!userInfoRequesting && UserSessionManager.getInstance().isLoggedIn() && UserSessionManager.getInstance().getUid() != 0) {
            setUserInfoRequesting();
            this.presenter.getViewModel().getUserInfo();
            if (force) {
                MessageDispatcher.getInstance().post(9015, 0, 0, null);
            }
        }
    }

    @Override
    public void onUserResult(boolean success, UserResultModel resultModel) {
        // Cleared before the success check, so a failed or empty result still lets the next
        // refreshUserInfo call go through.
        userInfoRequesting = false;
        if (success && resultModel != null && resultModel.user != null) {
            // The fresh user is shown first and then written back into the session.
            setData(resultModel.user);
            UserSessionManager.getInstance().updateUser(resultModel.user);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setData(UserModel userModel) {
        // A null user leaves the previous userModel and header binding in place.
        if (userModel == null) {
            return;
        }
        this.userModel = userModel;

        homeHeadView.bindUser(userModel, false);
    }

    private void onUserInfoRefresh(int what, int which, int why, Object extra) {
        refreshUserInfo(false);
    }

    private void onLoginSuccess(int what, int which, int why, Object extra) {
        // Only which == 0 counts here. After that, the header login state is updated, a forced
        // user-info refresh runs (also posting 9015) and presenter data is requested again.
        if (which != 0) return;
        setIsLogin(UserSessionManager.getInstance().isLoggedIn());
        refreshUserInfo(true);
        requestPresenterData();

    }

    private void onLoginStateChanged(int what, int which, int why, Object extra) {
        setIsLogin(UserSessionManager.getInstance().isLoggedIn());
    }

    public final void registerListeners() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The header's subscriptions are added in the middle of this sequence through its
        // onResumeData, which also listens for 50103. Because this view registers its own 50103
        // handler as well, both react to that message.
        MessageDispatcher.getInstance().register(1001, loginHandler);
        homeHeadView.onResumeData();
        MessageDispatcher.getInstance().register(1002, loginStateHandler);
        MessageDispatcher.getInstance().register(50102, headRefreshHandler);
        MessageDispatcher.getInstance().register(50103, refreshHandler);
        MessageDispatcher.getInstance().register(2079, statisticsHandler);
    }


    /**
     * Mirrors registerListeners: each registration is undone with the same listener field, which
     * is why the handlers are held in fields.
     */
    public final void unregisterListeners() {
        EventBus.getDefault().unregister(this);
        MessageDispatcher.getInstance().unregister(1001, loginHandler);
        homeHeadView.onLoadData();
        MessageDispatcher.getInstance().unregister(1002, loginStateHandler);
        MessageDispatcher.getInstance().unregister(50102, headRefreshHandler);
        MessageDispatcher.getInstance().unregister(50103, refreshHandler);
        MessageDispatcher.getInstance().unregister(2079, statisticsHandler);
    }

    private void setIsLogin(boolean isLogin) {
        homeHeadView.setIsLogin(isLogin);
    }


    private void onSwitchError(Throwable tr) {

        // When the switch request fails, the error is logged and the score row is hidden.
        IKLog.e("refreshExchangeSwitch error : " + tr.getMessage());

        setPointSwitch(false);
    }

    private void setPointSwitch(boolean on) {

        // The null check covers calls that arrive before initViews has assigned the button.
        if (scoreButton != null) {
            scoreButton.setVisibility(on ? VISIBLE : GONE);
        }

    }

    public final void refreshPointSwitch() {

        // The result is delivered on the Android main thread, where setPointSwitch shows the score
        // row for true and hides it for false.
        SwitchNetManager.getPointExchangeSwitchIfBubbleEnter()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        this::setPointSwitch,
                        this::onSwitchError
                );


    }

    //当前停留在我的页时刷新数据
    @Override
    public void onResumed() {
        super.onResumed();
        // When this tab is current, it forces a user-info refresh, reloads relation counts, calls
        // presenter.onPause, requests the union switch config and refreshes the point switch.
        if (currentTab != MainView.currentPage) {
            return;
        }
        refreshUserInfo(true);
        homeHeadView.loadRelationNum();
        presenter.onPause();

        presenter.getViewModel().getUnionSwitchConfig();

        refreshPointSwitch();
    }

    public MessageListener statisticsHandler = new MessageListener() {
        @Override
        public void handleMessage(int what, int which, int why, Object extra) {
            // Every message 2079 reloads user statistics, whatever its arguments.
            presenter.getViewModel().getUserStatisticInfo();
        }
    };
    public MessageListener refreshHandler = (what, which, why, extra) -> onUserInfoRefresh(what, which, why, extra);
    public MessageListener headRefreshHandler = new MessageListener() {
        @Override
        public void handleMessage(int what, int which, int why, Object extra) {
            // Relation counts reload only when which == 0 and the user is logged in.
            if (which == 0 && UserSessionManager.getInstance().isLoggedIn()) {
                homeHeadView.loadRelationNum();
            }
        }
    };
    public MessageListener loginHandler = (what, which, why, extra) -> onLoginSuccess(what, which, why, extra);
    public MessageListener loginStateHandler = (what, which, why, extra) -> onLoginStateChanged(what, which, why, extra);


    @Override
    public void markRefreshed() {
        super.markRefreshed();
        // With no network a toast appears, but the rest still runs from session and cache data.
        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            ToastUtils.show(AppContext.getString(R.string.sx));

        }
        //更新登录状态
        setIsLogin(UserSessionManager.getInstance().isLoggedIn());
        // When logged in, the header is first filled from the session user and the cached counts;
        // then a non-forced refresh and a relation reload update it.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            setData(UserSessionManager.getInstance().getCurrentUserModel());
            homeHeadView.setCacheData(SelfCenterCache.getInstance().getModel());
            refreshUserInfo(false);
            homeHeadView.loadRelationNum();
        }

        // The layout request is posted, so it runs on a later pass of the message queue instead of
        // inside this call.
        this.postDelayed(this::requestLayout, 0);

        this.refreshed = false;
    }

    public final void requestPresenterData() {
        // Does nothing while presenter is still null, that is, before onViewHidden has created it.
        if (presenter != null) {
            presenter.onCreate();
        }
    }


    public final void onChargeClick() {
        ServiceLocator
                .get(ShareSender.class)
                .sendFile(getContext(), "uc", "click_charge");

        // After the share-sender call, a first-recharge tracking event is sent with enter "uc",
        // stage "pub" and type "0".
        TrackPayFirstRecharge trackPayFirstRecharge = new TrackPayFirstRecharge();
        trackPayFirstRecharge.enter = "uc";
        trackPayFirstRecharge.stage = "pub";
        trackPayFirstRecharge.type = String.valueOf(0);
        Trackers.getInstance().sendTrackData(trackPayFirstRecharge);
    }

    @Override
    public void onClick(View view) {
        // Taps that come within 800 ms of the last one are dropped by ClickUtils.isFastClick.
        if (ClickUtils.isFastClick(800L, view)) {
            return;
        }

        final String my = "uc";
        switch (view.getId()) {
            case R.id.btn_no_disturb:  //设置
                // Clears the header's data before opening settings, when the header exists.
                if (homeHeadView != null) {
                    homeHeadView.onClearData();
                }
                DMGT.openUserSettings(getContext());
                TrackHelper.sendMySettingClick();
                break;
            case R.id.btn_my_recall:  //好友召回
                FriendRecallActivity.start(getContext());
                Trackers.getInstance().sendTrackData(new TrackFriendRecallTabClick());
                break;
            case R.id.btn_my_task_center:
                WebKitParam param = new WebKitParam(SignInTaskCenter.INSTANCE.getTaskCenterUrl());
                param.setFrom("uc");
                InKeWebActivity.openLink(this.getContext(), param);
                SignInTracker.INSTANCE.trackUcMissionTabClick();
                break;
            case R.id.btn_my_account:   //我的交易
                TrackHelper.sendMyWalletClick();
                PhoneBindHelper phoneBindHelper = PhoneBindHelper.INSTANCE;
                // The wallet opens the charge flow only when the current uid has a bound phone;
                // otherwise a bind-phone dialog appears instead.
                if (phoneBindHelper.isPhoneBound(UserSessionManager.getInstance().getUid())) {
                    onChargeClick();
                } else {
                    phoneBindHelper.showBindPhoneDialog(getContext(), getResources().getString(R.string.or));
                }
                break;
            case R.id.btn_my_privilege:  //我的认证
                // Returns without tracking or navigating while no user has been set.
                if (userModel == null) return;
                TrackHelper.sendMyPrivilegeClick();
                DMGT.openUserPrivilege(getContext(), userModel.select_verify_list);
                break;
            case R.id.btn_my_favorite://我的关注
                DMGT.openMyFavorite(getContext());
                trackCollectionClick();
                break;
            case R.id.btn_my_room:   //我的房间
                // Room creation is handed to the controller that onViewHidden built with this view
                // passed in.
                roomEntry.checkAndCreate();
                break;
            case R.id.btn_my_score:
                MineExchangeActivity.Companion.start(getContext());
                TrackHelper.sendMyExchangeClick();
                break;
            case R.id.btn_my_gain:   //我的收益
                // Gains stay closed while the floating window is enabled: a toast is shown, and
                // nothing is opened or tracked.
                if (FloatingWindowManager.getInstance().isEnabled()) {
                    ToastUtils.show("退出房间才可以查看收益哦");
                    return;
                }
                DMGT.openMyGain(getContext());
                TrackHelper.sendMyIncomeClick();
                break;
            case R.id.btn_my_level:   //用户等级
                WebKitParam pm = new WebKitParam(H5Url.USER_LEVEL.getUrl());
                pm.setFrom(my);
                InKeWebActivity.openLink(getContext(), pm);
                TrackHelper.sendMyLevelClick();
                break;
            case R.id.btn_my_nobility:  //贵族
                UserNobilityActivity.Companion.start(getContext());
                TrackUcNobleClick trackUcNobleClick = new TrackUcNobleClick();
                Trackers.getInstance().sendTrackData(trackUcNobleClick);
                break;
            case R.id.btn_my_feedback:  //意见反馈
                // Unlike the other web rows, feedback passes a title string together with the help
                // URL and sets no source.
                WebKitParam pmmm = new WebKitParam(AppContext.getString(R.string.a45), H5Url.URL_HELP.value());
                InKeWebActivity.openLink(getContext(), pmmm);
                TrackHelper.sendMyFeedbackClick();
                break;
            case R.id.btn_my_union:
                WebKitParam pmmmm = new WebKitParam(H5Url.USER_ENTER_UNION.getUrl());
                pmmmm.setFrom("uc");
                InKeWebActivity.openLink(getContext(), pmmmm);
                TrackHelper.sendMyLiveClick();
                break;

            case R.id.test:
                TestActivity.Companion.start(getContext());
                break;

        }
    }


    ////我的关注统计
    public final void trackCollectionClick() {
        // The collection-click tracking event is built and sent on a background thread.
        ThreadUtil.INST.execute(() -> {
            TrackMytabCollectionClick trackMytabCollectionClick = new TrackMytabCollectionClick();
            Trackers.getInstance().sendTrackData(trackMytabCollectionClick);
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching removes every dispatcher and EventBus subscription and the task-center
        // observer added by onViewHidden and registerListeners.
        unregisterListeners();

        SignInTaskCenter.INSTANCE.unregisterObserver(visibilityObserver);
    }

    public void onEventMainThread(ChatRefreshEvent ev) {
        if (ev == null) return;
        int value = ev.value;
    }

    public void onEventMainThread(StatisticChangedEvent event) {

        // Reloads statistics through the presenter's view model, so the presenter must already
        // exist from onViewHidden.
        presenter.getViewModel().getUserStatisticInfo();
    }


    @Override
    public void onViewHidden() {
        // The whole screen is built here. initViews must follow setContentView, and
        // registerListeners must follow initViews because it calls homeHeadView.onResumeData on
        // the header that initViews looks up.
        super.onViewHidden();
        setContentView(R.layout.qq);
        presenter = new MyPagePresenter(this);
        roomEntry = new CreateRoomController(this, FromEntityConfig.instance.getMine());

        initViews();
        registerListeners();
        SignInTaskCenter.INSTANCE.registerObserver(visibilityObserver);
        presenter.onCreate();
    }


    @Override
    public void onViewDestroy() {
        super.onViewDestroy();
        // Releases the presenter's view model; the presenter must have been created in
        // onViewHidden.
        presenter.releaseViewModel();
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Pausing calls presenter.onResume, the counterpart of the presenter.onPause call in
        // onResumed.
        presenter.onResume();
    }
}
