/*
 * Hosts one audio-room fragment inside a vertical pager whose pages are empty frames, so moving
 * between rooms reuses that fragment instead of creating one per page. onCreate reads the room
 * from the launch bundle, builds the pager, binds the model and hands the bundle to the fragment.
 * The page transformer adds the fragment on the first settled page; on later settles it picks the
 * next model from liveModels and sends it through switchLiveModel and bindLiveModel. Rooms pushed
 * through onNewIntent are reposted as LiveModelHolder events and reach the same switch path.
 * Lifecycle hooks toggle the shared gift flag and the floating window, and onDestroy tears down
 * listeners and, unless the floating view is visible, the room and the Zego SDK.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.LocationComponent;
import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.audio.base.AudioRoomBaseActivity;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.VerticalViewPager;
import com.quavatro.cyvozo.business.audio.event.AppStatusEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.newshare.ShareClients;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.ZegoKeeper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.galleza.common.ui.app.annotation.Immerse;
import f.n.c.analytics.Analytics;
import app.startup.ChannelManager;
import app.room.model.FlagWrapper;
import app.room.model.LiveModelHolder;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.tracking.AudioRoomTimer;
import app.tracking.LiveTracker;
import app.audio.club.link.ClubRoomManager;
import app.room.chat.PublicMessageDispatcher;
import app.room.chat.RoomMsgTimerManager;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.model2.Marker;
import app.floating.FloatingViewManager;
import app.floating2.FloatingWindowManager;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * Status bar is made translucent through the Immerse annotation; the layout itself comes from
 * setContentView in onCreate.
 */
@Immerse(translucentStatus = true)
public class AudioRoomActivity extends AudioRoomBaseActivity {
    /**
     * Static, so one value is shared by every instance and outlives the activity; bindLiveModel
     * forwards it to switchRoom.
     */
    public static boolean isAutoPlay = false;
    /**
     * Set by the room fragment while its bottom panel is open.
     */
    public static boolean panelOpened = false;
    public FramePagerAdapter pagerAdapter;
    /**
     * Created once at field initialization and kept for the activity's life, so every room switch
     * reuses this instance.
     */
    public AudioRoomFragment audioRoomFragment = AudioRoomFragment.newInstance();
    public View contentView;
    public Bundle extraBundle;
    /**
     * Epoch milliseconds, reset in onCreate and on each switch; the transformer turns the gap into
     * whole seconds watched, e.g. 95400 ms later reports 95.
     */
    public long startTime;
    /**
     * Added to the selected position in onPageSelected to form pendingPosition.
     */
    public int basePosition = 0;
    /**
     * Set to the pager's starting item in setupViewPager and then to each selected position while
     * liveModels is non-empty.
     */
    public int currentPage = -1;
    /**
     * -1 means no page has been selected with a non-empty list, and the transformer then takes
     * index 0 of liveModels.
     */
    public int pendingPosition = -1;
    /**
     * The page the transformer last handled; comparing it with currentPage stops one settled page
     * from being handled twice.
     */
    public int previousPage = 0;
    /**
     * While true, unlockPaging leaves the pager locked; switchLiveModel clears it.
     */
    public boolean scrollLocked = false;
    public int scrollOffset = 0;
    /**
     * Last state seen by onPageScrollStateChanged, starting at 0 (idle), used to detect a drag
     * that begins from rest.
     */
    public int scrollState = 0;
    public ArrayList<LiveModel> liveModels = new ArrayList<>();
    /**
     * Stays false until the first switchLiveModel, which tells bindLiveModel whether to push the
     * room into the fragment.
     */
    public boolean liveSwitched = false;
    public LiveModel liveModel = null;
    public VerticalViewPager viewPager;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Guards the one-time add of the fragment into the first settled page frame.
     */
    public boolean fragmentAdded = false;
    public LiveModel currentModel = null;
    public FrameLayout pageLayout = null;
    public FragmentManager fragmentManager = null;
    /**
     * Set when connectivity drops so the next connected event can refresh the room once.
     */
    public boolean networkLost = false;
    /**
     * Keeps the pager background drawable from being set again on every drag or settle until the
     * scroll returns to idle.
     */
    public boolean backgroundSet = false;
    public LiveParcelableParam liveParam = null;
    /**
     * Receives QQ share results from the Tencent SDK in onActivityResult; each outcome forwards
     * success or failure with shareType to the fragment and shows a toast.
     */
    public IUiListener shareListener = new IUiListener() {

        // -1 means no completion has been accepted yet.
        public long lastCompleteTime = -1;

        @Override
        public void onComplete(Object obj) {
            long currentTimeMillis = System.currentTimeMillis();
            long lastTime = this.lastCompleteTime;
            // Ignore a second completion arriving within 300 ms
            if (-1 != lastTime && currentTimeMillis - lastTime < 300) {
                return;
            }
            // Only accepted completions update the stamp, so the window runs from the last
            // accepted one: accepted at 1000 ms, ignored at 1200, accepted again at 1350 since 350
            // is not below 300.
            this.lastCompleteTime = System.currentTimeMillis();
            AudioRoomActivity audioRoomActivity = AudioRoomActivity.this;
            audioRoomActivity.dispatchShareResult(true, audioRoomActivity.shareType);
            ToastUtils.show(AppContext.getString(R.string.a5r));
        }

        @Override
        public void onError(UiError uiError) {
            AudioRoomActivity audioRoomActivity = AudioRoomActivity.this;
            audioRoomActivity.dispatchShareResult(false, audioRoomActivity.shareType);
            ToastUtils.show(AppContext.getString(R.string.a4q));
        }

        @Override
        public void onCancel() {
            AudioRoomActivity audioRoomActivity = AudioRoomActivity.this;
            audioRoomActivity.dispatchShareResult(false, audioRoomActivity.shareType);
            ToastUtils.show(AppContext.getString(R.string.a4h));
        }
    };
    /**
     * 1 for request code 10103 and 2 for 10104; onActivityResult sets it before calling the SDK so
     * the listener reports the right type.
     */
    public int shareType;
    /**
     * Registered for codes 3030 and 3031: 3030 sets isPhoning and 3031 clears it, each only while
     * RoomManager reports the user in the room; other codes change nothing.
     */
    public MessageListener phoneListener = new MessageListener() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            IKLog.d("phoneListener:isInRoom:: %s", Boolean.valueOf(RoomManager.ins().isInRoom));
            if (what != 3030) {
                if (what == 3031 && RoomManager.ins().isInRoom) {
                    RoomManager.ins().isPhoning = false;
                }
            } else if (RoomManager.ins().isInRoom) {
                RoomManager.ins().isPhoning = true;
            }
        }
    };

    /**
     * Both onPause and onResume gate their floating-window calls on this result.
     */
    public final boolean isFloatingEnabled() {
        return true;
    }

    /**
     * Runs from onResume, so the floating window is turned off while the room is in the
     * foreground; onPause may turn it back on.
     */
    public final void refreshFloatingWindow() {
        disableFloatingWindow();
    }

    /**
     * The isRegistered check keeps a second call from registering twice, since greenrobot EventBus
     * throws on a duplicate registration; the MessageDispatcher registrations have no such guard.
     */
    public final void registerEventListener() {
        MessageDispatcher.getInstance().register(3030, this.phoneListener);
        MessageDispatcher.getInstance().register(3031, this.phoneListener);
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            return;
        }
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Called from onDestroy to undo registerEventListener, so the phone listener and event
     * handlers stop reaching a destroyed activity.
     */
    public final void removeEventListener() {
        MessageDispatcher.getInstance().unregister(3030, this.phoneListener);
        MessageDispatcher.getInstance().unregister(3031, this.phoneListener);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * A null model is ignored and leaves the current model in place.
     */
    public final void bindLiveModel(LiveModel liveModel) {
        AudioRoomFragment audioRoomFragment;
        if (liveModel == null) {
            return;
        }
        this.liveModel = liveModel;
        // Only pub_stat 0 locks paging; any other value leaves the pager as it is rather than
        // unlocking it.
        boolean shouldLock = false;
        if (liveModel.pub_stat == 0) {
            shouldLock = true;
        }
        if (shouldLock) {
            lockPaging();
        }
        // liveSwitched is set only by switchLiveModel. The bind from onCreate therefore just
        // stores the model and may lock paging, while the fragment receives the room through
        // withArguments instead.
        if (!this.liveSwitched || (audioRoomFragment = this.audioRoomFragment) == null) {
            return;
        }
        audioRoomFragment.switchRoom(liveModel, isAutoPlay);
    }

    public final void disableFloatingWindow() {
        FloatingWindowManager.getInstance().setEnabled(false);
    }

    /**
     * Sends a share outcome to the fragment's campaign panel; does nothing if there is no
     * fragment.
     */
    public final void dispatchShareResult(boolean success, int type) {
        AudioRoomFragment audioRoomFragment = this.audioRoomFragment;
        if (audioRoomFragment != null) {
            audioRoomFragment.updateCampaignPanel(success, type);
        }
    }

    /**
     * The floating window is enabled only when the floating view is already visible, so pausing
     * with no floating view keeps it off.
     */
    public final void enableFloatingWindow() {
        if (FloatingViewManager.getInstance().isVisible()) {
            FloatingWindowManager.getInstance().setEnabled(true);
        }
    }

    /**
     * Needs the layout set by setContentView first, since the content view and pager are looked up
     * by id.
     */
    public final void initView() {
        this.fragmentManager = getSupportFragmentManager();
        this.contentView = findViewById(android.R.id.content);
        setupViewPager();
    }

    /**
     * Treats every missing intent, bundle, parameter or fromEntity as an external entry; only a
     * fromEntity equal to the floating-view source returns false, and setupContent picks its
     * transition from this.
     */
    public final boolean isFromExternalEntry() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }
        Bundle bundleExtra = intent.getBundleExtra("bundle_extra");
        if (bundleExtra == null) {
            return true;
        }
        LiveParcelableParam liveParcelableParam = (LiveParcelableParam) bundleExtra.getParcelable("live_info");
        if (liveParcelableParam == null) {
            return true;
        }
        FromEntity fromEntity = liveParcelableParam.fromEntity;
        return fromEntity == null || !fromEntity.equals(FromEntityConfig.INSTANCE.getFloatingViewFrom());
    }

    /**
     * Safe to call before the pager exists; it then does nothing.
     */
    public final void lockPaging() {
        VerticalViewPager verticalViewPager = this.viewPager;
        if (verticalViewPager != null) {
            verticalViewPager.setCanScroll(false);
        }
    }

    /**
     * Keeps one page either side alive and starts with scrolling disabled, so paging becomes
     * possible only through unlockPaging.
     */
    public final void setupViewPager() {
        VerticalViewPager verticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
        this.viewPager = verticalViewPager;
        verticalViewPager.setOffscreenPageLimit(1);
        this.viewPager.setCanScroll(false);
        this.viewPager.setOnPageChangeListener(new PageChangeListener());
        this.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            public int pageId;

            @Override
            public void transformPage(View view, float position) {
                this.pageId = view.getId();
                // Pages left of centre are skipped unless their view id equals currentPage.
                if (position < 0.0f && this.pageId != AudioRoomActivity.this.currentPage) {
                    return;
                }
                if (position == 0.0f) {
                    // After a settle is handled, previousPage equals currentPage, so repeated
                    // calls at position 0 return until onPageSelected moves currentPage; on the
                    // first call previousPage is 0 and currentPage is 524287, so it runs.
                    if (AudioRoomActivity.this.previousPage == AudioRoomActivity.this.currentPage) {
                        return;
                    }
                    AudioRoomActivity.this.pageLayout = (FrameLayout) view;
                    // The first settled page receives the fragment in its frame;
                    // commitAllowingStateLoss lets the add go through even if state was already
                    // saved.
                    if (!AudioRoomActivity.this.fragmentAdded) {
                        AudioRoomActivity.this.fragmentManager.beginTransaction().add(AudioRoomActivity.this.pageLayout.getId(), AudioRoomActivity.this.audioRoomFragment).commitAllowingStateLoss();
                        AudioRoomActivity.this.fragmentAdded = true;
                    } else if (!ListUtils.isEmpty(AudioRoomActivity.this.liveModels)) {
                        if (AudioRoomActivity.this.currentModel != null && AudioRoomActivity.this.currentModel.creator != null) {
                            // A startTime of zero or less reports a stay of 0 seconds.
                            if (AudioRoomActivity.this.startTime > 0) {
                                LiveTracker.trackLiveViewQuit(AudioRoomActivity.this.currentModel.id, AudioRoomActivity.this.currentModel.creator.id, (System.currentTimeMillis() - AudioRoomActivity.this.startTime) / 1000, RoomManager.ins().from.getTracker(), AudioRoomActivity.this.currentModel.token);
                            } else {
                                LiveTracker.trackLiveViewQuit(AudioRoomActivity.this.currentModel.id, AudioRoomActivity.this.currentModel.creator.id, 0L, RoomManager.ins().from.getTracker(), AudioRoomActivity.this.currentModel.token);
                            }
                        }
                        // The modulo wraps the huge page index onto the list: with 3 rooms and
                        // pendingPosition 524288, index 524288 % 3 = 2 is chosen.
                        if (AudioRoomActivity.this.pendingPosition != -1) {
                            AudioRoomActivity activity = AudioRoomActivity.this;
                            activity.currentModel = (LiveModel) activity.liveModels.get(AudioRoomActivity.this.pendingPosition % AudioRoomActivity.this.liveModels.size());
                        } else {
                            AudioRoomActivity activity = AudioRoomActivity.this;
                            activity.currentModel = (LiveModel) activity.liveModels.get(0);
                        }
                        if (AudioRoomActivity.this.currentModel != null) {
                            // The timer is marked before the switch so its start lines up with the
                            // new room's loading.
                            AudioRoomTimer.getInstance().markStart();
                            AudioRoomActivity activity = AudioRoomActivity.this;
                            activity.switchLiveModel(activity.currentModel);
                            if (AudioRoomActivity.this.audioRoomFragment != null) {
                                AudioRoomActivity.this.audioRoomFragment.resetStayTime();
                            }
                        }
                    }
                    AudioRoomActivity activity = AudioRoomActivity.this;
                    // Records the handled page so the guard above skips this page until another
                    // one is selected.
                    activity.previousPage = activity.currentPage;
                }
            }
        });
        FramePagerAdapter framePagerAdapter = new FramePagerAdapter();
        this.pagerAdapter = framePagerAdapter;
        this.viewPager.setAdapter(framePagerAdapter);
        this.viewPager.setPageMargin(0);
        // Start in the middle of the very large page range
        this.viewPager.setCurrentItem(524287, false);
        // Matches the starting item, which leaves 524287 pages on each side of the 1048575-page
        // range.
        this.currentPage = 524287;
    }

    /**
     * Tears down the current room and binds the new one; liveSwitched is set before bindLiveModel
     * so that call forwards the room to the fragment. A null model still runs the teardown but
     * binds nothing.
     */
    public final void switchLiveModel(LiveModel liveModel) {
        // Gifts are blocked during teardown and allowed again once the old room is released and
        // the club room exited.
        PublicMessageDispatcher.getInstance().canReceiveGift = false;
        this.startTime = System.currentTimeMillis();
        RoomManager.ins().clearRunData();
        AudioLiveRoomBaseFragment audioRoomFragment = this.audioRoomFragment;
        if (audioRoomFragment != null) {
            audioRoomFragment.showLoading();
            this.audioRoomFragment.releaseRoom();
            this.audioRoomFragment.clearSpine();
        }
        ClubRoomManager.getInstance().exitRoom();
        PublicMessageDispatcher.getInstance().canReceiveGift = true;
        this.liveSwitched = true;
        // Clearing the lock flag lets unlockPaging act again for the new room, although
        // bindLiveModel may lock the pager once more for pub_stat 0.
        this.scrollLocked = false;
        if (liveModel != null) {
            bindLiveModel(liveModel);
        }
    }

    public final void unlockPaging() {
        if (this.scrollLocked) {
            return;
        }
        VerticalViewPager verticalViewPager = this.viewPager;
        if (verticalViewPager != null) {
            verticalViewPager.setCanScroll(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        RoomManager.ins().isInRoom = false;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String shareName;
        super.onActivityResult(requestCode, resultCode, intent);
        // While the campaign dialog (a web page) is showing, only QQ share (10103) and QQ zone
        // share (10104) results are handled, through the Tencent SDK. Other request codes are
        // dropped. Without the dialog, every result goes to the global share client.
        if (this.audioRoomFragment != null && this.audioRoomFragment.isCampaignDialogShowing()) {
            IKLog.i("AudioRoomActivity", "onActivityResult() 直播间WebView可见", new Object[0]);
            if (requestCode != 10103 && requestCode != 10104) {
                return;
            }
            // Request code 10103 gives share type 1 and 10104 gives 2.
            this.shareType = requestCode != 10103 ? 2 : 1;
            StringBuilder append = new StringBuilder().append("onActivityResult() ");
            if (requestCode == 10103) {
                shareName = "QQ分享";
            } else {
                shareName = "QQ空间分享";
            }
            IKLog.i("AudioRoomActivity", append.append(shareName).toString(), new Object[0]);
            Tencent.onActivityResultData(requestCode, resultCode, intent, this.shareListener);
            // resultCode -1 is RESULT_OK; onActivityResultData runs for any result, while
            // handleResultData runs only on success.
            if (resultCode != -1) {
                return;
            }
            Tencent.handleResultData(intent, this.shareListener);
            return;
        }
        ShareClients.getGlobalShareClient().onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean portrait = configuration.orientation == 1;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (!portrait) {
            getWindow().setFlags(1024, 1024);
            if (this.audioRoomFragment != null) {
                try {
                    lockPaging();
                    this.audioRoomFragment.setSpineVisible(true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
        attributes.flags &= -1025;
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(512);
        try {
            if (!ListUtils.isEmpty(this.liveModels)) {
                unlockPaging();
            }
            AudioRoomFragment audioRoomFragment = this.audioRoomFragment;
            if (audioRoomFragment == null) {
                return;
            }
            audioRoomFragment.setSpineVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bp);
        this.startTime = System.currentTimeMillis();
        // The floating view is hidden and disabled while the room is in the foreground.
        disableFloatingWindow();
        FloatingViewManager.getInstance().setVisible(false);
        PublicMessageDispatcher.getInstance().canReceiveGift = true;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundleExtra = intent.getBundleExtra("bundle_extra");
            this.extraBundle = bundleExtra;
            if (bundleExtra == null) {
                finish();
                return;
            }
            LiveParcelableParam liveParcelableParam = (LiveParcelableParam) bundleExtra.getParcelable("live_info");
            this.liveParam = liveParcelableParam;
            this.liveModel = liveParcelableParam != null ? liveParcelableParam.toLiveModel() : null;
            this.currentModel = this.liveModel;
            if (this.currentModel == null) {
                finish();
                return;
            }
        }
        initView();
        registerEventListener();
        IKLog.d("alexqq mVideoManager = ClubManagerInstance.getInstance().getVideoManager();;");
        bindLiveModel(this.currentModel);
        IKLog.d("enter from: " + this.liveModel.fromEntity.getName() + "," + this.liveModel.fromEntity.getParams());
        // RoomManager's source and source uid come from the launch model, and the transformer's
        // quit tracking reads the source later.
        RoomManager.ins().from = this.liveModel.fromEntity;
        RoomManager.ins().fromUid = this.liveModel.fromUid;
        Bundle bundle2 = this.extraBundle;
        if (bundle2 != null) {
            // CAN_SCROLL is written into the bundle before withArguments, so the fragment receives
            // it with the room data.
            bundle2.putBoolean("CAN_SCROLL", false);
        }
        AudioRoomFragment audioRoomFragment = this.audioRoomFragment;
        if (audioRoomFragment != null) {
            audioRoomFragment.withArguments(this.extraBundle);
        }
        // In a test channel the Zego and SDK toolkit environments are switched before the SDK log
        // starts.
        if (ChannelManager.isTestEnvironment()) {
            ZegoKeeper.setZegoTestEnv(true);
            SDKToolkit.setKrnsEnv(1);
        }
        VideoManager.startSDKLog();
        LocationComponent.INSTANCE.reportLocationFromRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeEventListener();
        AudioRoomFragment audioRoomFragment = this.audioRoomFragment;
        if (audioRoomFragment != null && !FloatingViewManager.getInstance().isVisible()) {
            this.audioRoomFragment.exitRoom();
        }
        AudioRoomFragment audioRoomFragment2 = this.audioRoomFragment;
        if (audioRoomFragment2 != null) {
            audioRoomFragment2.releaseLinkManager();
        }
        this.subscriptions.clear();
        PublicMessageDispatcher.getInstance().canReceiveGift = false;
        RoomMsgTimerManager.getInstance().stopTimer();
        DMGT.relaunchApp(this);
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        View view = this.contentView;
        if (view != null) {
            // Removes the drawable the page listener may have set while scrolling.
            view.setBackgroundResource(0);
        }
        VideoManager.stopSDKLog();
        if (!FloatingViewManager.getInstance().isVisible()) {
            ZegoKeeper.releaseZegoSDK();
        }
        if (FloatingViewManager.getInstance().isVisible()) {
            LiveModel liveModel = this.currentModel;
            // Without a creator the method returns here, which skips only the analytics and logs
            // below.
            if (liveModel == null || liveModel.creator == null) {
                return;
            }
            Analytics.reportLeaveRoomFromBack("" + this.currentModel.show_id);
            IKLog.d("FloatingView", "FloatingView is show！", new Object[0]);
            IKLog.d("FloatingView", "showId:" + this.currentModel.show_id, new Object[0]);
        }
    }

    /**
     * A false flag marks the network lost and shows a toast. A true flag acts only after a loss,
     * showing a toast and refreshing the room once, so repeated connected events do nothing.
     */
    public void onEventMainThread(FlagWrapper flagWrapper) {
        AudioRoomFragment audioRoomFragment;
        if (!flagWrapper.isFlag()) {
            this.networkLost = true;
            ToastUtils.show("无网络连接，请检查网络设置");
        } else if (this.networkLost) {
            ToastUtils.show("网络已连接");
            this.networkLost = false;
            audioRoomFragment = this.audioRoomFragment;
            if (audioRoomFragment != null) {
                audioRoomFragment.refreshRoomState();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        AudioRoomFragment audioRoomFragment = this.audioRoomFragment;
        if (audioRoomFragment != null) {
            audioRoomFragment.handleBack();
            return true;
        }
        finish();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundleExtra = intent.getBundleExtra("bundle_extra");
        if (bundleExtra != null) {
            LiveParcelableParam liveParcelableParam = (LiveParcelableParam) bundleExtra.getParcelable("live_info");
            LiveModel newModel = liveParcelableParam != null ? liveParcelableParam.toLiveModel() : null;
            if (newModel == null) {
                return;
            }
            String roomId = ClubRoomManager.getInstance().getRoomId();
            if (TextUtils.isEmpty(roomId) || !roomId.equals(newModel.id)) {
                de.greenrobot.event.EventBus.getDefault().post(new LiveModelHolder(newModel.channel_id, newModel));
                return;
            }
            IKLog.d("onNewIntent", "超快速进入当前悬浮窗的直播间-roomId：" + roomId + "-from：" + newModel.fromEntity.getName(), new Object[0]);
            ToastUtils.show("已是当前房间");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PublicMessageDispatcher.getInstance().canReceiveGift = false;
        if (isFloatingEnabled()) {
            enableFloatingWindow();
        }
        FloatingViewManager.getInstance().getOrCreateView();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        try {
            this.audioRoomFragment.withArguments(this.extraBundle);
            super.onRestoreInstanceState(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PublicMessageDispatcher.getInstance().canReceiveGift = true;
        if (isFloatingEnabled()) {
            refreshFloatingWindow();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the current model under live_info before the base class writes its own state.
        bundle.putParcelable("live_info", new LiveParcelableParam(this.liveModel));
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setupContent() {
        if (isFromExternalEntry()) {
            overridePendingTransition(R.anim.b7, R.anim.ae);
        } else {
            overridePendingTransition(R.anim.ae, R.anim.ae);
        }
    }

    /**
     * The launch extras for a room, as DMGT.enterRoomReal builds them; the caller's class sets the
     * target.
     */
    public static Intent getStartIntent(LiveModel liveModel, FromEntity fromEntity, int fromUid) {
        Intent intent = new Intent().putExtra("start_time", AudioRoomTimer.now());
        Bundle bundle = new Bundle();
        // The given model itself is changed, so the caller's instance carries the new source and
        // source uid afterwards.
        liveModel.fromEntity = fromEntity;
        liveModel.fromUid = fromUid;
        bundle.putParcelable("live_info", new LiveParcelableParam(liveModel));
        // is_after_create copies the model's first_create flag.
        bundle.putBoolean("is_after_create", liveModel.first_create);
        intent.putExtra("bundle_extra", bundle);
        return intent;
    }

    /**
     * Opens a room by id through DMGT, which loads the room and checks its lock first.
     */
    public static void start(Context context, String roomId, FromEntity fromEntity, int fromUid) {
        DMGT.gotoRoomByIdAtIndex(context, roomId, fromEntity, fromUid);
    }

    public static void start(Context context, LiveModel liveModel, FromEntity fromEntity, int fromUid) {
        DMGT.gotoRoomAtIndex(context, liveModel, fromEntity, fromUid);
    }

    /**
     * The intent carries only start_time and no bundle_extra, so onCreate finishes at once unless
     * the caller adds that bundle.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AudioRoomActivity.class).putExtra("start_time", AudioRoomTimer.now());
    }

    /**
     * Any non-null marker makes the fragment exit the room, unless the activity is already
     * finishing.
     */
    public void onEventMainThread(Marker marker) {
        if (marker == null || isFinishing()) {
            return;
        }
        AudioRoomFragment audioRoomFragment = this.audioRoomFragment;
        if (audioRoomFragment != null) {
            audioRoomFragment.exitRoom();
        }
    }

    /**
     * Passes the foreground flag from the event to ClubRoomManager.
     */
    public void onEventMainThread(AppStatusEvent appStatusEvent) {
        if (appStatusEvent == null) {
            return;
        }
        ClubRoomManager.getInstance().onAppStatusChanged(appStatusEvent.isForeground());
    }

    /**
     * Switches even when the held model is null, which only tears the old room down. For a
     * non-null model an enter event is reported each time, and a create event too when
     * first_create is set.
     */
    public void onEventMainThread(LiveModelHolder liveModelHolder) {
        if (liveModelHolder == null) {
            return;
        }
        LiveModel model = liveModelHolder.model;
        switchLiveModel(model);
        if (model != null) {
            if (model.first_create) {
                Analytics.reportCreateRoomSuccess("" + model.show_id, model.fromEntity.getUmeng());
            }
            Analytics.reportEnterRoomSuccess("" + model.show_id, model.fromEntity.getUmeng());
        }
    }

    /**
     * Each page is an empty frame used only as a container for the single room fragment.
     */
    public static class FramePagerAdapter extends PagerAdapter {
        // Very large page count so the room list can be paged almost endlessly
        @Override
        public int getCount() {
            return 1048575;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the frame itself as the page key, so identity comparison
            // matches it.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout frameLayout = new FrameLayout(container.getContext());
            // A fresh generated id per frame gives the fragment transaction a distinct container
            // id for each page.
            frameLayout.setId(View.generateViewId());
            container.addView(frameLayout);
            return frameLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            if (!(obj instanceof View)) {
                return;
            }
            container.removeView((View) obj);
        }
    }

    /**
     * Tracks scroll state for the pager background and turns selected positions into
     * pendingPosition for the transformer.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 1) {
                if (AudioRoomActivity.this.scrollState == 0 && AudioRoomActivity.this.audioRoomFragment != null) {
                    AudioRoomActivity.this.audioRoomFragment.hidePrinoLia();
                }
            }
            // State is stored before the contentView check so drag detection still works when
            // there is no content view.
            AudioRoomActivity.this.scrollState = state;
            if (AudioRoomActivity.this.contentView == null) {
                return;
            }
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        if (!AudioRoomActivity.this.backgroundSet) {
                            AudioRoomActivity.this.contentView.setBackgroundResource(R.drawable.s5);
                            AudioRoomActivity.this.backgroundSet = true;
                        }
                    }
                } else if (!AudioRoomActivity.this.backgroundSet) {
                    AudioRoomActivity.this.contentView.setBackgroundResource(R.drawable.s5);
                    AudioRoomActivity.this.backgroundSet = true;
                }
            } else if (AudioRoomActivity.this.backgroundSet) {
                AudioRoomActivity.this.backgroundSet = false;
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (!ListUtils.isEmpty(AudioRoomActivity.this.liveModels)) {
                AudioRoomActivity.this.currentPage = position;
                AudioRoomActivity.this.pendingPosition = (position + AudioRoomActivity.this.basePosition) - AudioRoomActivity.this.scrollOffset;
            }
        }
    }
}
