/*
 * Hosts the main page, where a HomeTabManager shows one fragment per tab. switchTab keeps that
 * manager, the tab buttons' selected state, mCurrentTab and the star-tab tracking in step. Tabs
 * are chosen by the start intent (again through onNewIntent), by clicks on the tab areas, and by
 * other code through switchHome and switchMyStar. The view model's mNotifyNum, refreshed on every
 * resume, drives the message dot, and updateMyStarNotifyNum sets the star dot.
 * registerEventListener runs in initData and removeEventListener in onDestroy, around the sticky
 * upgrade subscriber.
 */
package com.pelvonia.amino.mainpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvivo.starstar.R;
import com.ixvivo.starstar.appupdate.AppUpdateManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.mainpage.event.UpdateEvent;
import com.pelvonia.amino.mainpage.model.NotifyNumModel;
import com.pelvonia.amino.mainpage.viewmodel.MainPageViewModel;
import com.pelvonia.amino.star.dialog.AnimationDialogManager;
import com.pelvonia.amino.star.dialog.OpenPushDialog;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.track.Model.TrackStarPageIn;
import com.pelvonia.amino.util.track.Model.TrackStarPageOut;
import com.pelvonia.amino.util.track.Trackers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：底部 tab（首页、星球、消息、我的）切换各自的 fragment，显示未读数，接收启动信息里的升级提示。
 */
public class MainPageActivity extends BaseViewModelActivity<MainPageViewModel> {

    /**
     * Extra keys shared by start and handleIntent.
     */
    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_COUNT = "count";

    @BindView(R.id.rl_home)
    RelativeLayout rlHome;
    @BindView(R.id.rl_my_ba)
    RelativeLayout rlMyBa;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.tv_red_dot)
    TextView tvRedDot;
    @BindView(R.id.tv_star_red_dot)
    TextView tvStarRedDot;
    @BindView(R.id.lottie_tab_star)
    LottieAnimationView lottieTabStar;
    @BindView(R.id.lottie_tab_home)
    LottieAnimationView lottieTabHome;
    @BindView(R.id.lottie_tab_mine)
    LottieAnimationView lottieTabMine;
    @BindView(R.id.lottie_tab_chat)
    LottieAnimationView lottieTabChat;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.iv_tab_star)
    ImageView ivTabStar;
    @BindView(R.id.iv_chat)
    ImageView ivChat;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_chat)
    TextView tvChat;

    /**
     * Created in initViews, so it exists before initData calls handleIntent and switchTab.
     */
    private HomeTabManager mTabManager;
    /**
     * -1 means no tab has been shown yet. handleIntent then falls back to the home tab.
     */
    private int mCurrentTab = -1;
    /**
     * 0 while outside the star tab. Otherwise it holds the entry time, which also forms part of
     * the event id of both star-tab events.
     */
    private long mStarTabInTime;

    public static void start(Context context) {
        start(context, HomeTabManager.TAB_HOME);
    }

    public static void start(Context context, int tab) {
        start(context, tab, null);
    }

    /**
     * Opens the main page on the given tab. A non-empty count shows the star coins gained.
     */
    public static void start(Context context, int tab, String count) {
        Intent intent = new Intent(context, MainPageActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // A null or empty count adds no extra, so handleIntent shows no coin animation.
        if (!TextUtils.isEmpty(count)) {
            intent.putExtra(EXTRA_COUNT, count);
        }
        // A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_page;
    }

    @Override
    protected Class<MainPageViewModel> getViewModelClass() {
        return MainPageViewModel.class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTabManager = new HomeTabManager(this);
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        // The message dot follows the view model's unread count. A null model hides the dot.
        activityViewModel.mNotifyNum.observe(this, notifyNumModel -> showRedDot(tvRedDot, notifyNumModel));
    }

    @Override
    protected void initData() {
        super.initData();
        registerEventListener();
        // Runs after initViews has created the tab manager, which switchTab needs.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the first
        // one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the unread count each time the page returns, and the observer in
        // setupSubscribers updates the dot.
        activityViewModel.getNotifyNum();
    }

    @Override
    protected void onDestroy() {
        // Undoes what initData registered, before the base class tears down.
        removeEventListener();
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        // Without a tab extra the tab shown stays, or the home tab on the first start.
        int tab = intent.getIntExtra(EXTRA_TAB, mCurrentTab == -1 ? HomeTabManager.TAB_HOME : mCurrentTab);
        switchTab(tab);
        String count = intent.getStringExtra(EXTRA_COUNT);
        if (!TextUtils.isEmpty(count)) {
            // Removing the extra from this Intent object means handling the same object again
            // plays no second coin animation.
            intent.removeExtra(EXTRA_COUNT);
            new AnimationDialogManager().showAddCoinView(this, count);
        }
    }

    @OnClick({R.id.rl_home, R.id.rl_my_ba, R.id.rl_message, R.id.rl_mine})
    public void onViewClick(View view) {
        // Each clickable tab area maps to one tab constant. Any other id changes nothing.
        switch (view.getId()) {
            case R.id.rl_home:
                switchTab(HomeTabManager.TAB_HOME);
                break;
            case R.id.rl_my_ba:
                switchTab(HomeTabManager.TAB_STAR);
                break;
            case R.id.rl_message:
                switchTab(HomeTabManager.TAB_CONVERSATION);
                break;
            case R.id.rl_mine:
                switchTab(HomeTabManager.TAB_MINE);
                break;
        }
    }

    /**
     * Shows the tab's fragment and marks its button as selected.
     */
    private void switchTab(int tab) {
        mTabManager.selectTab(tab);
        mCurrentTab = tab;
        // TAB_STAR_CHOOSE counts as the star tab too, so it lights the star button and starts star
        // tracking.
        boolean star = tab == HomeTabManager.TAB_STAR || tab == HomeTabManager.TAB_STAR_CHOOSE;
        // Home is lit for any tab other than star, star-choose, conversation or mine, so exactly
        // one button ends up selected. For example, TAB_MINE lights only the mine button.
        setTabSelected(ivHome, tvHome, !star && tab != HomeTabManager.TAB_CONVERSATION
                && tab != HomeTabManager.TAB_MINE);
        setTabSelected(ivTabStar, tvStar, star);
        setTabSelected(ivChat, tvChat, tab == HomeTabManager.TAB_CONVERSATION);
        setTabSelected(ivMine, tvMine, tab == HomeTabManager.TAB_MINE);
        // Moving between two non-star tabs also calls trackStarTabOut. It sends nothing there
        // because mStarTabInTime is 0.
        if (star) {
            trackStarTabIn();
        } else {
            trackStarTabOut();
        }
    }

    private void setTabSelected(ImageView icon, TextView title, boolean selected) {
        icon.setSelected(selected);
        title.setSelected(selected);
    }

    public void switchHome() {
        switchTab(HomeTabManager.TAB_HOME);
    }

    /**
     * Goes to the star tab. chooseStar opens it on the star-choosing page.
     */
    public void switchMyStar(boolean switchTab, boolean chooseStar) {
        // With switchTab false the call does nothing, whatever chooseStar is.
        if (!switchTab) {
            return;
        }
        switchTab(chooseStar ? HomeTabManager.TAB_STAR_CHOOSE : HomeTabManager.TAB_STAR);
    }

    public void updateMyStarNotifyNum(NotifyNumModel notifyNumModel) {
        showRedDot(tvStarRedDot, notifyNumModel);
    }

    private void showRedDot(TextView redDot, NotifyNumModel notifyNumModel) {
        // A null model counts as 0.
        int num = notifyNumModel == null ? 0 : notifyNumModel.num;
        if (num > 0) {
            // For example, 5 shows "5" and 150 shows "99+". Zero or a negative count hides the
            // dot.
            redDot.setText(num > 99 ? "99+" : String.valueOf(num));
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Entering the star tab. The entry time is kept until trackStarTabOut, so both events carry
     * the same key.
     */
    public void trackStarTabIn() {
        // Going from TAB_STAR to TAB_STAR_CHOOSE sends no second in-event and keeps the first
        // entry time.
        if (mStarTabInTime != 0) {
            return;
        }
        mStarTabInTime = System.currentTimeMillis();
        TrackStarPageIn track = new TrackStarPageIn();
        track.tab_key = HomeTabManager.FragmentTag.TAG_STAR;
        track.event_id = getEventId();
        Trackers.sendTrackData(track);
    }

    /**
     * Leaving the star tab (another tab, or the app going to the background). Nothing is sent
     * when the tab was not entered.
     */
    public void trackStarTabOut() {
        if (mStarTabInTime == 0) {
            return;
        }
        TrackStarPageOut track = new TrackStarPageOut();
        track.tab_key = HomeTabManager.FragmentTag.TAG_STAR;
        track.event_id = getEventId();
        Trackers.sendTrackData(track);
        // Reset only after sending, because getEventId reads mStarTabInTime. This is why the
        // out-event carries the same id as the in-event.
        mStarTabInTime = 0;
    }

    private String getEventId() {
        UserManager user = UserManager.ins();
        // A logged-in user is keyed by uid and a visitor by vid. For example, uid 42 entering at
        // 5000 ms gives "42_5000".
        return (user.isUserLoggedIn() ? String.valueOf(user.getUid()) : user.getVid()) + "_" + mStarTabInTime;
    }

    /**
     * Asks to turn notifications on when they are off, at most once a day.
     */
    public void showNotificationIfRequest() {
        // The idle handler runs once the main queue has no pending messages. Returning false
        // removes it after this single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                boolean areNotificationsEnabled = NotificationManagerCompat.from(MainPageActivity.this).areNotificationsEnabled();
                if (!areNotificationsEnabled) {
                    long lastTime = StarPrefUtil.getLastOpenPushToastTime();
                    // 最多每天提示一次
                    if (System.currentTimeMillis() - lastTime > (24 * 60 * 60 * 1000)) {
                        StarPrefUtil.setLastOpenPushToastTime(System.currentTimeMillis());
                        mDialog = new OpenPushDialog(MainPageActivity.this);
                        mDialog.show();
                    }
                } else {
                    // With notifications on, the stored time goes back to 0. If they are turned
                    // off later, the next check can prompt at once.
                    StarPrefUtil.setLastOpenPushToastTime(0);
                }
                return false;
            }
        });
    }

    /**
     * The upgrade offer from the start-up info. It is posted sticky, so it arrives here even when
     * the start-up answer came before this page opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateEvent(UpdateEvent event) {
        // Removing the sticky event stops EventBus from delivering it again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        // A null upgrade means there is no offer, so no update check runs.
        if (event.upgrade != null) {
            AppUpdateManager.INSTANCE.updateIfRequired(this, event.upgrade, false);
        }
    }
}
