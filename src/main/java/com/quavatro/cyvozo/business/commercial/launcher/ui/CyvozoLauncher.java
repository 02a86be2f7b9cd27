/*
 * Drives app startup as a gated chain: privacy consent, then domain readiness, then start
 * permissions, then one-time preloads and a feature-switch fetch, and finally either the login
 * flow or MainActivity. onCreate enters through initDomainAndSplash, directly or after the privacy
 * dialog. If the domain is ready, initDomainAndSplash posts checkPermissions; otherwise
 * PreparedCallback calls it on success or schedules a process kill on failure. Permission results
 * lead into startAfterPermission, whose switch-config subscription ends in checkLoginAndEnter. The
 * permissionPending flag, the main-thread handler and the subscription set are shared by these
 * steps and released in finish and onDestroy.
 */
package com.quavatro.cyvozo.business.commercial.launcher.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.galleza.common.network.domain.DomainManager;
import com.galleza.common.network.domain.DomainPreparedCallback;
import com.quavatro.cyvozo.appconfig.model.FeatureSwitchModel;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.audio.permission.PermissionUtil;
import com.quavatro.cyvozo.business.login.ui.dialog.PrivacyDialog;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackFlashClick;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.tracker.Trackers;
import com.microquation.linkedme.android.LinkedME;
import com.tencent.bugly.crashreport.BuglyLog;

import app.gift.NoMediaDirs;
import app.gift.repository.GiftPreloader;
import app.core.AutoTrackComponent;
import app.alert.AlertCenter;
import app.audio.club.link.DialogUtils;
import app.deeplink.DeepLinkHandler;
import app.track.order.OrderConfirmCenter;
import app.user.following.manager.FollowingRepository;
import app.base.AppContext;
import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.network.url.UrlDomainResolver;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import app.storage.AppPreferences;
import app.link.SchemeChecker;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.login.UserSessionManager;
import app.startup.AppInitializer;
import app.network2.AtomStats;
import app.tracking.StartupTracker;
import app.http.result.ApiResult;
import app.route.RouteRegistry;
import app.util2.PrivacyAgreement;
import app.storage.AppDirs;
import com.galleza.common.ui.app.annotation.Immerse;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.Subscription;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Immerse(darkStatusBar = true,
        fitSystemWindows = true,
        translucentSystemBars = true)
public class CyvozoLauncher extends CyvoZoBaseActivity implements View.OnClickListener, InkePermission.PermissionCallbacks {

    /**
     * True while the system permission request is outstanding. navigateToMain returns early while
     * it is set, and the permission callbacks clear it.
     */
    public boolean permissionPending = false;

    /**
     * Holds the notify-switch and feature-switch subscriptions so that onDestroy can cancel them
     * before their callbacks reach a destroyed activity.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set after the first full pass of startAfterPermission, so that later passes on the same
     * instance skip the preloads.
     */
    public boolean startupDone = false;
    public static boolean showSplash = true;
    /**
     * Static, so it is shared by every launcher instance; navigateToMain reads it to decide
     * whether to run handlePushMessage.
     */
    public static boolean hasPushIntent;
    /**
     * Main-looper handler used for the delayed process kill. It is emptied in finish, onDestroy,
     * on a splash tap and when the domain is unavailable.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ImageView flashImage;

    public Action1<ApiResult<BaseModel>> notifySwitchCallback = result -> {
        if (result.isSuccess) {
            // The flag is written only when the request succeeds and dm_error is 0, so a failed
            // attempt leaves it false and loadNotifySwitch asks again on a later launch.
            BaseModel notifyModel = result.getResult();
            // 后端返回 0 即说明成功
            if (notifyModel != null && notifyModel.dm_error == 0) {
                AppPreferences.getInstance().putBoolean("LAUNCHER_REQ_FOLLOWING_SWITCH", true);
                AppPreferences.getInstance().apply();
            }
        }
    };

    /**
     * Kills every process returned by the activity manager except this one, then this one, and
     * then calls System.exit(0) as a final step. It returns early if the service is missing.
     */
    private void killOtherProcesses() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid != myPid) {
                android.os.Process.killProcess(appProcess.pid);
            }
        }
        android.os.Process.killProcess(myPid);
        System.exit(0);
    }

    /**
     * Emptying the handler here also cancels a process kill still pending from
     * retryAfterNetworkError.
     */
    @Override
    public void finish() {
        // 退出时完全清除 handler 队列
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_flash) {
            // Disabling the image and emptying the handler before navigating keeps a second tap or
            // any queued task from starting navigation again.
            flashImage.setClickable(false);
            // 清空 handler 队列
            handler.removeCallbacksAndMessages(null);
            long begin = System.currentTimeMillis();
            // 闪屏图点击统计
            TrackFlashClick trackFlashClick = new TrackFlashClick();
            Trackers.getInstance().sendTrackData(trackFlashClick);
            navigateToMain();
        }
    }

    /**
     * When this launcher is not the task root and was started by the launcher icon with
     * ACTION_MAIN, it finishes at once so the existing task is shown instead of a second startup.
     * Otherwise the privacy agreement decides whether initDomainAndSplash runs now or after the
     * privacy dialog is confirmed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是根 Activity，且是从桌面图标启动
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.mq);

        // 如果隐私政策弹窗没有点同意，需要先弹弹窗
        if (PrivacyAgreement.isPrivacyAgreed()) {
            initDomainAndSplash();
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    public void onDestroy() {
        // 退出时完全清除 handler 队列
        handler.removeCallbacksAndMessages(null);
        // Clearing unsubscribes all pending requests, so proceedAfterSwitch and the notify
        // callback cannot fire after destruction.
        if (this.subscriptions != null && this.subscriptions.hasSubscriptions()) {
            this.subscriptions.clear();
        }
        super.onDestroy();
        // Dropping the bitmap releases the splash image's memory with the activity.
        if (flashImage != null) {
            flashImage.setImageBitmap(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public final void startAfterPermission() {
        // A false result means the intent was a deep link already dispatched to the route
        // registry, so the launcher closes without any startup work.
        if (!handleSchemeIntent()) {
            finish();
            return;
        }

        BuglyLog.i("CyvozoLauncher", "[launcher] afterHasStartPermission");
        AppInitializer.getInstance().startInit();
        AtomStats.getInstance().uploadStats();

        // This method can run more than once on one instance. startupDone limits the preload block
        // to the first run, while every run subscribes to the switch config again.
        if (!startupDone) {
            long begin = System.currentTimeMillis();
            try {
                // 预先加载礼物数据
                GiftPreloader.getInstance().initData();
                preloadUserData();
                loadNotifySwitch();
                NoMediaDirs.getInstance().scanDirectoriesAsync();
            } catch (Exception e) {
                // Preload failures are only logged, so startup continues to the switch-config step
                // even if one preload throws.
                IKLog.e("[launcher ] preload failed: " + Log.getStackTraceString(e));
            }
            BuglyLog.i("CyvozoLauncher", "[launcher] preloadData cost: "
                    + (System.currentTimeMillis() - begin) + "ms");

            // StartupTracker.trackInstall is called only when AppInitializer reports a version
            // change.
            if (AppInitializer.versionChanged) {
                StartupTracker.trackInstall();
            }
            waitForSwitchConfig();
            startupDone = true;
        } else {
            waitForSwitchConfig();
        }
    }

    /**
     * 检查权限，没有则请求，已有则进入
     */
    public final void checkPermissions() {
        // When the start permissions are missing, this method never calls startAfterPermission
        // itself; startup resumes only through onPermissionsGranted or onPermissionsDenied.
        if (!PermissionUtil.hasStartPermission()) {
            String[] permissions = AlertDialogUtils.getDeniedPermissions(this, PermissionUtil.startPerms);
            if (permissions != null && permissions.length > 0) {
                PermissionHelper.showPermissionDialog(this, PermissionHelper.getStorageAndInfoTip(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Set before the system request, so that no navigation path can open
                        // MainActivity while the permission prompt is showing; request code 100 is
                        // passed through to the InkePermission callbacks.
                        permissionPending = true;
                        BuglyLog.i("CyvozoLauncher", "[launcher ] request Permission: " + Arrays.toString(permissions));
                        InkePermission.requestPermissions(CyvozoLauncher.this, AppContext.getString(R.string.bl), 100,
                                permissions);
                        return null;
                    }
                });
            }
            return;
        }

        startAfterPermission();
    }

    public final void waitForSwitchConfig() {
        // With the 5-second timeout, a slow switch-config load ends in onError, and startup still
        // proceeds; neither outcome blocks entry.
        Subscription subscription = SwitchConfigManager.INSTANCE.loadFeatureSwitch().timeout(5L, TimeUnit.SECONDS)
                .subscribe(new Subscriber<FeatureSwitchModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        IKLog.d("FeatureSwitch", "error: " + e.toString());
                        proceedAfterSwitch(CyvozoLauncher.this);
                    }

                    @Override
                    public void onNext(FeatureSwitchModel featureSwitchModel) {
                        // isCampaignOpen is computed only for the log line; a null model counts as
                        // false, and entry proceeds the same way.
                        boolean isCampaignOpen = featureSwitchModel == null ? false : featureSwitchModel.isCampaignOpen();
                        IKLog.d("FeatureSwitch", "model is null: -> " + (featureSwitchModel == null) + " isCampaignOpen: " + isCampaignOpen);

                        proceedAfterSwitch(CyvozoLauncher.this);
                    }
                });
        subscriptions.add(subscription);
    }

    public final void checkLoginAndEnter() {
        // A null current user model counts as logged out. The login flow is then started with
        // source "launcher" and this activity finishes instead of opening MainActivity.
        boolean isLogout = UserSessionManager.getInstance().getCurrentUserModel() == null;
        if (isLogout) {
            ServiceLocator.get(LoginCallback.class).onLoginStart(this, "launcher");
            finish();
        } else {
            navigateToMain();
        }
    }

    /**
     * Returns true to let normal startup continue. It returns false only for an app-scheme URL
     * whose parsed link has pname equal to "zmxy" in any letter case; for example, pname "Zmxy" is
     * dispatched, while a missing or other pname returns true.
     */
    public final boolean handleSchemeIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }

        Uri rootUri = intent.getData();
        if (rootUri == null) {
            return true;
        }

        String rootUrl = rootUri.toString();
        if (!SchemeChecker.isAppSchemeUrl(rootUrl)) {
            return true;
        }

        Uri uri = DeepLinkHandler.parseLinkUri(rootUrl);
        String schemes = uri.getQueryParameter("pname");
        if (!"zmxy".equalsIgnoreCase(schemes)) {
            return true;
        }

        // The route is dispatched with the application context and the source "web" before the
        // launcher finishes.
        RouteRegistry.dispatch(AppContext.getContext(), schemes, uri, "web");
        return false;
    }

    /**
     * 域名不可用时，延迟 1 秒后结束应用进程
     */
    public void retryAfterNetworkError() {
        if (null != handler) {
            // The posted task is lost if finish or onDestroy empties the handler during that
            // second, so finishing early means no process is killed.
            handler.postDelayed(() -> {
                killOtherProcesses();
            }, 1000L);
        }
    }

    public final void initDomainAndSplash() {
        // 判断域名是否获取成功
        if (!DomainManager.getInstance().domainAvailable()) {
            // Pending handler work is dropped before startup waits on the domain callback.
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
            // Permission checking waits until PreparedCallback reports a result from the domain
            // manager.
            DomainManager.getInstance().setPrepareCallback(new PreparedCallback(this));
        } else {
            // Posting to the decor view defers checkPermissions until after the current onCreate
            // pass, when the content view is set up.
            getWindow().getDecorView().post(() -> checkPermissions());
        }
        // Domain refresh is stopped and restarted on both branches, so a refresh already running
        // is restarted rather than duplicated.
        DomainManager.getInstance().stopRefreshDomain();
        DomainManager.getInstance().startRefreshDomain();
        flashImage = (ImageView) findViewById(R.id.img_flash);
        AlertCenter.INSTANCE.init();
        OrderConfirmCenter.INSTANCE.init();
    }

    /**
     * Following data is refreshed only for a logged-in session.
     */
    public final void preloadUserData() {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            FollowingRepository.getInstance().refresh();
        }
    }

    /**
     * 未记录引导标记时，请求打开通知开关
     */
    public final void loadNotifySwitch() {
        boolean followingtip = AppPreferences.getInstance().getBoolean("LAUNCHER_REQ_FOLLOWING_SWITCH", false);
        // The request to turn notifications "on" is sent only while the preference flag is false;
        // notifySwitchCallback sets it after a successful response.
        if (!followingtip) {
            subscriptions.add(UserNotifyModelImpl.notifySwitch("on")
                    .subscribe(notifySwitchCallback));
        }
    }

    /**
     * 隐私政策弹窗
     */
    public final void showPrivacyDialog() {
        // Cancel finishes the launcher with nothing initialized. Confirm records the agreement,
        // sets the LinkedME privacy status to true, and then runs the same initDomainAndSplash
        // path that onCreate uses when consent already exists.
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.setOnDialogChildViewClickListener(new PrivacyDialog.OnDialogChildViewClickListener() {
            @Override
            public void onServiceAgreementClick() {
                WebKitParam param = new WebKitParam("http://h5.example/about/index.html#/privacy_protocol", false,
                        AppContext.getString(R.string.qy));
                param.canLongClick = false;
                InKeWebActivity.openLinkNoLimit(CyvozoLauncher.this, param, true);
            }

            @Override
            public void onPrivacyPolicyClick() {
                WebKitParam param = new WebKitParam("http://h5.example/about/index.html#/user_service", false,
                        AppContext.getString(R.string.qz));
                param.canLongClick = false;
                InKeWebActivity.openLinkNoLimit(CyvozoLauncher.this, param, true);
            }

            @Override
            public void onCancelClick() {
                // 关闭弹窗，退出启动页
                CyvozoLauncher.this.finish();
            }

            @Override
            public void onConfirmClick() {
                // 同意隐私政策，关闭弹窗
                PrivacyAgreement.agreePrivacy();
                // 设置 LinkedME 的隐私状态
                LinkedME.getInstance().setPrivacyStatus(true);
                // 初始化
                initDomainAndSplash();
            }
        });
        DialogUtils.show(privacyDialog);
    }

    public final void navigateToMain() {
        BuglyLog.i("CyvozoLauncher", "[launcher ] 跳转到MainActivity");
        // Returning while permissionPending is set stops the splash tap or any other path from
        // leaving before the permission result arrives.
        if (permissionPending) return;

        // The launching intent is reused, so its data and extras are carried to MainActivity; a
        // new empty intent is used only when there is none.
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }

        // 是否有推送消息在待处理状态
        if (hasPushIntent) {
            handlePushMessage(intent);
        }
        // The class is forced to MainActivity before the intent goes to DMGT.openIntentOrMain, and
        // the launcher then finishes.
        intent.setClass(this, MainActivity.class);
        DMGT.openIntentOrMain(this, intent);
        finish();
    }

    /**
     * 处理在通知栏中的推送信息
     */
    public final void handlePushMessage(Intent intent) {
        // 接收到通知栏消息
        String pushMsg = intent.getStringExtra("msg");
        // When pushType is present and msg is non-empty, both values are written back onto the
        // same intent and logged; otherwise only a warning is logged and the intent is left
        // unchanged.
        InkePushType pushType = (InkePushType) intent.getSerializableExtra("pushType");
        if (pushType == null || TextUtils.isEmpty(pushMsg)) {
            IKLog.w("CyvozoLauncher", "message:" + pushMsg + ",pushType:" + pushType + ",msgType=");
        } else {
            intent.putExtra("msg", pushMsg);
            intent.putExtra("pushType", pushType);

            IKLog.d("CyvozoLauncher", "接收到通知栏消息" + "message：" + pushMsg + ", 来自" + pushType);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A partial grant is not enough: startup resumes here only when every start permission is
        // held, and permissionPending stays set otherwise.
        if (InkePermission.hasPermissions(PermissionUtil.startPerms)) {
            permissionPending = false;
            ComponentCenter.notifyPermissionGranted();
            AppDirs.ensureDirs();
            startAfterPermission();
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Startup continues after a denial as well; clearing the flag lets navigateToMain run, and
        // AppDirs.ensureDirs is called on this path too.
        permissionPending = false;
        // 拒绝权限
        AppDirs.ensureDirs();
        startAfterPermission();
    }

    /**
     * 域名准备状态回调
     */
    public static class PreparedCallback implements DomainPreparedCallback {
        /**
         * A weak reference keeps the domain manager's stored callback from holding a finished
         * launcher; each handler checks for null or finishing before use.
         */
        public final WeakReference<CyvozoLauncher> launcherRef;

        public PreparedCallback(CyvozoLauncher launcher) {
            this.launcherRef = new WeakReference<>(launcher);
        }

        @Override
        public void onPrepared(boolean isSuccess, boolean isLoadToLocalDomain) {
            // A failed result is passed on with an empty Throwable; neither the error nor the
            // local-domain flag is read by onPrepareFailed.
            if (isSuccess) {
                onPrepareSucceeded();
            } else {
                onPrepareFailed(new Throwable(""), isLoadToLocalDomain);
            }
        }

        /**
         * Shows a network toast and then schedules the delayed process kill.
         */
        public void onPrepareFailed(Throwable error, boolean isLoadToLocalHostPkg) {
            if (launcherRef.get() == null || launcherRef.get().isFinishing()) {
                return;
            }
            ToastUtils.show("网络环境较差，请稍后再试");
            launcherRef.get().retryAfterNetworkError();
        }


        public void onPrepareSucceeded() {
            if (launcherRef.get() == null || launcherRef.get().isFinishing()) {
                return;
            }
            // One strong reference is kept for the remaining steps. The component center is told
            // the app is ready before the permission check starts, and the log upload URL is then
            // resolved against the prepared domain.
            CyvozoLauncher activity = launcherRef.get();
            // 通知 ComponentCenter, 应用已经进行初始化准备
            ComponentCenter.onAppReady(activity.getApplication());
            CyvozoLauncher.runPermissionCheck(activity);
            AutoTrackComponent.setUploadUrl(UrlDomainResolver.INSTANCE.replaceDomain("App/log/upload"));
        }

    }

    public static void runPermissionCheck(CyvozoLauncher launcher) {
        launcher.checkPermissions();
    }

    /**
     * Sets the flag on the given launcher and returns the stored value.
     */
    public static boolean setPermissionPending(CyvozoLauncher launcher, boolean pending) {
        launcher.permissionPending = pending;
        return launcher.permissionPending;
    }

    /**
     * Called from both the error and success branches of the feature-switch subscriber to continue
     * into the login check.
     */
    public static void proceedAfterSwitch(CyvozoLauncher launcher) {
        launcher.checkLoginAndEnter();
    }

    public static void onPrivacyAccepted(CyvozoLauncher launcher) {
        launcher.initDomainAndSplash();
    }

}
