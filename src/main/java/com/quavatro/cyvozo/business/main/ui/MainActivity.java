/*
 * Main screen that ties startup work to the activity lifecycle. onCreate registers a connectivity
 * receiver and may finish at once on a global exit flag. Otherwise it replays a pending push for a
 * logged-in user, prompts for location, passes the intent to the push-switch controller, shows
 * queued pop dialogs, builds the main view and routes the intent to a page or live room. onStart
 * flushes queued tracking events, onResume and onPause start and stop a home-key watcher, and
 * onDestroy releases subscriptions, dialogs, handler messages and the receiver. Permission results
 * return through InkePermission to the granted and denied callbacks, which branch on request code.
 */
package com.quavatro.cyvozo.business.main.ui;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.LocationComponent;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.commercial.launcher.ui.CyvozoLauncher;
import com.quavatro.cyvozo.business.main.presenter.PopDialogManager;
import com.quavatro.cyvozo.business.main.ui.view.MainView;
import com.quavatro.cyvozo.business.main.ui.view.OpenNotifySwitchView;
import com.quavatro.cyvozo.business.push.notify.NotifyPushCenter;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.pelvonia.amino.network.netchange.NetworkChangeReceiver;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.helper.HomeWatcher;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHostsNetMoni;
import com.quavatro.cyvozo.push.InkePushManage;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import app.core.TrackQueue;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.util2.StringUtils;
import pulltorefresh.callback.AnimationCallback;
import app.push.ui.PushSwitchController;
import app.activity.campaign.SignInTaskCenter;
import app.user.PhoneBindHelper;
import app.room.report.ReportReasonManager;
import app.startup.AppConstants;
import app.room.model.FlagWrapper;
import app.permission2.AlertDialogUtils;
import app.module.core.common.permission.PermissionGrantedEvent;
import app.permission2.PermissionHelper;
import app.tracking.LiveTracker;
import app.login.UserSessionManager;
import app.privibex.PriviBexProcessor;
import app.route.RouteInitializer;
import app.util2.ViewFactory;
import app.module.core.widget.tab.listener.OnTabCheckedListener;
import com.galleza.common.ui.app.annotation.Immerse;

import de.greenrobot.event.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.subscriptions.CompositeSubscription;

import java.util.List;

@Immerse(translucentStatus = true, darkStatusBar = true)
public class MainActivity extends CyvoZoBaseActivity implements AnimationCallback, SDKToolkit.LogListener,
        InkePermission.PermissionCallbacks {
    /**
     * Set true only once onCreate passes the exit check, and set false in onDestroy. Being static,
     * it is shared by all instances.
     */
    public static boolean isAlive;
    /**
     * While true, every onNewIntent opens the teenager-mode activity.
     */
    public static boolean teenagerModeOn = false;

    public PushSwitchController mainDelegate;
    public CompositeSubscription subscriptions;
    public HomeWatcher homeWatcher;
    /**
     * Cleared on the first onResume, so the PriviBex step runs once per instance.
     */
    public boolean firstResume = true;
    public NetworkChangeReceiver networkReceiver;
    /**
     * Built by the field initializer, so it exists before onCreate; it is released in onDestroy.
     */
    public PopDialogManager popDialogManager = new PopDialogManager(this);

    public MainActivity() {
        this.subscriptions = new CompositeSubscription();
        this.mainDelegate = new PushSwitchController(this);
    }

    public void firstInMainPage(View view) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // An empty list ends here, with no event posted and no location request.
        if (ListUtils.isEmpty(perms)) {
            return;
        }
        // For request codes 1006 and 1101, the event is posted only when this grant includes
        // camera or audio and every permission in CAMERA_AUDIO_PERMISSIONS is now held. A partial
        // grant posts nothing.
        if ((requestCode == 1006 || requestCode == 1101)
                && (perms.contains(Manifest.permission.CAMERA) || perms.contains(Manifest.permission.RECORD_AUDIO))
                && InkePermission.hasPermissions(AlertDialogUtils.CAMERA_AUDIO_PERMISSIONS)) {
            EventBus.getDefault().post(new PermissionGrantedEvent(requestCode));
        }

        // Code 100 is the code used by the location request in onCreate. Once location is granted,
        // a location fetch starts.
        if (requestCode == 100 && (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                || perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) &&
                InkePermission.hasPermissions(AlertDialogUtils.LOCATION_PERMISSIONS)) {
            LocationComponent.INSTANCE.requestLocation(false);
        }
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onAnimationStart() {
        ToastUtils.show(AppContext.getString(R.string.a_r), 0);
    }

    public final void initView() {
        // If the factory returns null, no content view is set and no tab listener is attached.
        currentView = ViewFactory.createView(this, MainView.class, null);
        if (currentView == null)
            return;
        setContentView(currentView);
        currentView.markRefreshed();

        MainView mainView = (MainView) currentView;
        mainView.setOnCheckedChangeListener(new OnTabCheckedListener() {
            @Override
            public void onTabSelected(int tab, boolean isFromUser) {
                int index = tab;
                // Selecting tab 0 while the sign-in task center is open lets the pop manager react
                // to that tab.
                if (index == 0 && SignInTaskCenter.INSTANCE.isTaskCenterOpen()) {
                    popDialogManager.onFirstTabSelected();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Back leaves only when the controller allows exit. Any exception thrown here is
            // printed and does not propagate.
            if (this.mainDelegate.tryExit()) {
                super.onBackPressed();
            }

        } catch (Exception localException) {
            localException.printStackTrace();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle localBundle) {
        super.onCreate(localBundle);
        // The receiver is registered before the exit check, so it is registered even when the
        // activity finishes at once; onDestroy unregisters it.
        registerNetworkReceiver();
        overridePendingTransition(R.anim.ae, R.anim.ae);
        // The global exit flag finishes the activity before any other setup, which leaves isAlive
        // false.
        if (AppConstants.shouldExit) {
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent != null && UserSessionManager.getInstance().isLoggedIn()) {
            if (CyvozoLauncher.hasPushIntent) {
                // The launcher's one-shot flag is cleared before the extras are read, so the same
                // push is not dispatched again on a later create.
                CyvozoLauncher.hasPushIntent = false;
                String msg = intent.getStringExtra("msg");
                InkePushType inkePushType = (InkePushType) intent.getSerializableExtra("pushType");
                IKLog.d("BaseActivity", "接收到通知栏消息 message:" + msg + ",pushType:" + inkePushType + ",msgType=");

                // Dispatch needs both a push type and a non-empty message, and the channel is
                // derived from the push type.
                if (inkePushType != null && !TextUtils.isEmpty(msg)) {
                    NotifyPushCenter.dispatchNotify(this, msg,
                            NotifyPushCenter.channelFromPushType(inkePushType));
                }
            }
        }

        // Without location permission, a rationale dialog is shown first. Its callback requests
        // the permissions with code 100, and onPermissionsGranted handles that grant.
        if (!AlertDialogUtils.hasLocationPermission()) {
            PermissionHelper.showPermissionDialog(this,
                    PermissionHelper.getLocationTip(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            InkePermission.requestPermissions(MainActivity.this,
                                    AppContext.getString(R.string.bl),
                                    100,
                                    AlertDialogUtils.LOCATION_PERMISSIONS);
                            return null;
                        }
                    });
        }
        // The controller is released before the new intent is dispatched to it.
        this.mainDelegate.release();
        this.mainDelegate.dispatchIntent(getIntent(), this);
        isAlive = true;

        // Pop dialogs are requested and checked before the view is built, and intent routing runs
        // after the view exists.
        showPopDialogs();
        initView();
        SDKToolkit.setLogListener(this);
        handleIntentRoute(getIntent());

        ReportReasonManager.getInstance().loadAllReasons();
        // The push-switch dialog appears only when system notifications are off and the locally
        // stored remain setting is false.
        if (!InkePushManage.isNotificationEnabled(this) && !OpenNotifySwitchView.getLocalNotifySwitchRemainConfig()) {
            mainDelegate.showPushSwitchDialog(this);
        }

        PhoneBindHelper.INSTANCE.fetchBindStatus(UserSessionManager.getInstance().getUid());

    }

    @Override
    public void onDestroy() {
        // Subscriptions are cancelled before the superclass teardown, and handler callbacks are
        // cleared only if a handler exists.
        this.subscriptions.unsubscribe();
        super.onDestroy();
        this.popDialogManager.release();
        isAlive = false;
        this.mainDelegate.resetClickCount();
        if (mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        unregisterNetworkReceiver();
    }

    public void onEventMainThread(FlagWrapper wrapper) {
        // Only a true flag shows pops. Each of the three is shown in order only if it has not been
        // shown yet, so repeated events do not show duplicates.
        if (wrapper.isFlag()) {
            if (!this.popDialogManager.isFirstPopShown()) {
                this.popDialogManager.showFirstPop();
            }
            if (!this.popDialogManager.isSecondPopShown()) {
                this.popDialogManager.showSecondPop();
            }
            if (!this.popDialogManager.isThirdPopShown()) {
                this.popDialogManager.showThirdPop();
            }
        }
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        this.mainDelegate.dispatchResumeIntent(paramIntent, this);

        if (teenagerModeOn) {
            // In teenager mode, each new intent opens the teenager activity with the extra held by
            // PopDialogManager.
            FakeTeenagerActivity.start(this, PopDialogManager.teenagerModeExtra);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mainDelegate.onPause();
        if (this.homeWatcher != null) {
            this.homeWatcher.stopWatch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onResume() {
        IKLog.d(" MainActivity onresume--> currentview= " + currentView);
        super.onResume();
        // On resume, the controller's onStop is called and a new home watcher replaces the one
        // stopped in onPause.
        this.mainDelegate.onStop();
        this.homeWatcher = new HomeWatcher(this);
        this.homeWatcher.startWatch();
        // PriviBex handling runs only on the first resume of this instance.
        if (firstResume) {
            PriviBexProcessor.INSTANCE.onMainPageResume2(this);
            firstResume = false;
        }
    }

    @Override
    public void onSDKLog(String message) {
        // Empty messages are ignored, and exceptions from the stats handler are printed without
        // reaching the SDK caller.
        if (StringUtils.isEmpty(message)) return;
        try {
            LiveTracker.handleStatsJson(message, "", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loop is bounded by the queue size read at the start, so events added while sending
        // wait for the next onStart. With 3 queued, at most 3 are sent, and a null poll ends the
        // flush early.
        int length = TrackQueue.INSTANCE.getQueue().size();
        if (length <= 0) {
            return;
        }
        for (int i = 0; i < length; i++) {
            TrackHostsNetMoni track = TrackQueue.INSTANCE.getQueue().poll();
            if (track == null) {
                return;
            }
            Trackers.getInstance().sendTrackData(track);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (ListUtils.isEmpty(perms)) {
            return;
        }
        // For codes 1006 and 1101, a denied camera or audio permission shows the general
        // permission tip.
        if (requestCode == 1006 || requestCode == 1101) {
            if (perms.contains(Manifest.permission.CAMERA) || perms.contains(Manifest.permission.RECORD_AUDIO)) {
                AlertDialogUtils.show(this, AlertDialogUtils.getPermissionTip(this), "取消", false);
            }
        } else {
            // Other codes use the controller's own request code. Values 1 and 2 show the general
            // tip, 3 shows the camera and audio tip, and any other value shows nothing.
            int reqCode = mainDelegate.getRequestCode();
            if (perms.contains(Manifest.permission.CAMERA) || perms.contains(Manifest.permission.RECORD_AUDIO)) {
                if (reqCode == 1) {
                    AlertDialogUtils.show(this, AlertDialogUtils.getPermissionTip(this), "取消", false);
                } else if (reqCode == 3) {
                    AlertDialogUtils.show(this, AlertDialogUtils.getCameraAudioTip(this), "取消", false);
                } else if (reqCode == 2) {
                    AlertDialogUtils.show(this, AlertDialogUtils.getPermissionTip(this), "取消", false);
                }
            }
        }
    }

    public final void handleIntentRoute(Intent intent) {
        // Routing needs extras. A newcomer recommend page takes priority over a live-room parcel
        // and ends routing.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String pageJson = intent.getStringExtra("newcomer_recommend_page");
        if (!TextUtils.isEmpty(pageJson)) {
            RouteInitializer.routeUri(this, pageJson, "");
            return;
        }

        LiveParcelableParam param = intent.getExtras().getParcelable("live_info");
        if (param == null) {
            return;
        }

        LiveModel liveModel = param.toLiveModel();

        // A guide_room of 1 selects the guide first-login source; any other value selects the
        // plain first-login source.
        DMGT.gotoRoom2(this,
                liveModel, liveModel.guide_room == 1 ? FromEntityConfig.instance.getGuide_first_login() : FromEntityConfig.instance.getFirstLogin());
    }

    public final void showPopDialogs() {
        popDialogManager.requestPops();
        popDialogManager.checkPops();
    }

    public final void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The filter gets the largest int priority, which ranks this receiver first for this
        // action where receivers are ordered by priority.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(networkReceiver, filter);
    }

    public final void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }
}
