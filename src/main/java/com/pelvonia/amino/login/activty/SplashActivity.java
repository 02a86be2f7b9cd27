/*
 * Entry screen that gates app start-up. Until the stored privacy flag is set, it shows the consent
 * dialog, and after that it requests storage and phone-state permissions. The phone-state result
 * starts a background fetch of start-up configuration. The user is then routed to login, a push
 * target or chat, or the main page, and this activity finishes on each route.
 */
package com.pelvonia.amino.login.activty;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.AppStarUpTimeTrackUtil;
import com.pelvonia.amino.login.safety.UserSafetyProtocolDialog;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mainpage.event.UpdateEvent;
import com.pelvonia.amino.mainpage.model.StartUpModel;
import com.pelvonia.amino.network.atom.PhoneInfoConfig;
import com.pelvonia.amino.network.atom.PhoneUtil;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.helper.ViewResourceManager;
import com.pelvonia.amino.star.utils.ExperimentManager;
import com.pelvonia.amino.star.utils.StarComponent;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.route.RouteUtil;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;
import com.quavatro.cyvozo.business.audio.club.ClubUtils;
import com.quavatro.cyvozo.business.imchat.activity.ChatActivity;
import com.quavatro.cyvozo.business.push.platform.registation.RegisterManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class SplashActivity extends FragmentActivity {

    /**
     * Stored under the key SafetyProtocol with a default of false, so a fresh install shows the
     * dialog. It is set to true only from the agree callback.
     */
    private PreferenceStore.BooleanStore isAgreedPrivacy = PreferenceStore.ofBoolean("SafetyProtocol", false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the app already has a task and the launcher sends a plain MAIN intent again,
        // finishing here returns the user to that task instead of repeating the splash flow.
        // Non-launcher intents, such as push clicks, still go on.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        StarComponent.sIsAppForeground = true;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // Returning users skip the dialog and pass isFirstUse false, so onAppReady is not called
        // from this path.
        if (isAgreedPrivacy.get()) {
            checkPermissions(false);
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        UserSafetyProtocolDialog userSafetyProtocolDialog = new UserSafetyProtocolDialog(this);
        userSafetyProtocolDialog.setOnDialogItemClickListener(new UserSafetyProtocolDialog.OnDialogItemClickListener() {
            @Override
            public void onAgreeClick() {
                // The flag is saved before continuing, so a later launch skips the dialog even if
                // this flow is interrupted.
                isAgreedPrivacy.set(true);
                checkPermissions(true);
            }

            @Override
            public void onRefuseClick() {
                finish();
            }
        });
        ClubUtils.safeShow(userSafetyProtocolDialog);
    }

    protected void checkPermissions(boolean isFirstUse) {
        // Start-time tracking runs on both the first-use path and the returning path.
        AppStarUpTimeTrackUtil.getInstance().trackSplashStartTime(this);
        if (isFirstUse) {
            // ComponentCenter.onAppReady is called from this activity only right after consent.
            ComponentCenter.onAppReady(GlobalContext.getApplication());
        }
        RxPermissions permissions = new RxPermissions(this);
        // RxPermissions emits one result per requested permission. The storage result only logs.
        // The phone-state result, or any other name, calls afterCheckPermissions, so routing goes
        // on whether or not phone state was granted.
        permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> {
                    if (TextUtils.equals(permission.name, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (permission.granted) {
                            Logger.d("Logger初始化成功");
                        } else {
                            Logger.d("user forbidden write sd permission");
                        }
                    } else if (TextUtils.equals(permission.name, Manifest.permission.READ_PHONE_STATE)) {
                        // The IMEI is refreshed only when permission was granted and no value is
                        // cached yet.
                        if (permission.granted && TextUtils.isEmpty(PhoneInfoConfig.imei)) {
                            PhoneUtil.updateIMEI();
                        }
                        afterCheckPermissions();
                    } else {
                        afterCheckPermissions();
                    }
                });
    }

    private void afterCheckPermissions() {
        // These three calls run before any routing, whatever page follows. getStartupInfo returns
        // at once, and its result arrives later.
        getStartupInfo();
        StarRepository.getInstance().collectInfo();
        ViewResourceManager.getInstance().preloadResourceIfNotExist();
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.start(this);
            finish();
            return;
        }
        // 是否需要绑定手机号
        if (UserManager.ins().isNeedUserBindPhone()) {
            UserManager.ins().logout();
            LoginActivity.start(this);
            finish();
            return;
        }

        try {

            gotoPage();

        } catch (Exception e) {
            // Any routing failure, such as a bad push payload, falls back to the main page so the
            // splash still closes.
            e.printStackTrace();
            MainPageActivity.start(SplashActivity.this);
            finish();
        }

    }


    private void gotoPage() throws Exception {

        //是否为push
        if (gotoPageByPush()) {
            return;
        }
        MainPageActivity.start(SplashActivity.this);
        finish();

    }

    private boolean gotoPageByPush() throws JSONException {

        // A non-empty pushLink takes priority over the chat extras. onGetPushLink routes it and
        // finishes this activity.
        String pushLink = getIntent().getStringExtra("pushLink");
        if (!TextUtils.isEmpty(pushLink)) {
            onGetPushLink(pushLink);
            return true;
        }

        if (getIntent().getBooleanExtra("is_chat", false)) {
            // A chat push from a user who is neither logged in nor allowed as a visitor goes to
            // login instead.
            if (!UserManager.ins().isUserLoggedIn() && !RegisterManager.isSupportVisitor()) {
                LoginActivity.start(this);
                finish();
                return true;
            }
            try {

                // user_id must parse as an int. A parse failure is caught and logged, and routing
                // continues.
                String userId = getIntent().getStringExtra("user_id");
                String userName = getIntent().getStringExtra("user_name");
                Logger.d("push/splash chat msg click push: id=" + userId);
                if (!TextUtils.isEmpty(userId)) {
                    ChatActivity.Companion.start(SplashActivity.this, Integer.parseInt(userId), userName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // This also returns false after a chat start, so gotoPage still opens the main page and
        // finishes.
        return false;
    }

    private void onGetPushLink(String link) {
        Logger.d("rong/click push: link=" + link);
        TrackerUtility.leaveTrace(this, "RemotePushClick");
        MobclickAgent.onEvent(this, "RemotePushClick");
        // An empty link opens the main page; otherwise RouteUtil picks the target from the URL.
        if (TextUtils.isEmpty(link)) {
            MainPageActivity.start(SplashActivity.this);
        } else {
            RouteUtil.parseIntentUrl(this, link);
        }
        finish();
    }

    private void getStartupInfo() {
        // On success, the values are written to preferences and experiment settings. The upgrade
        // info is posted as a sticky event, so a subscriber that registers later still receives
        // it.
        StarRepository.getInstance().getStartupInfo().subscribe(new StarDisposableCallBack<StartUpModel>() {
            @Override
            protected void onSafeSuccess(StartUpModel startUpModel) {
                StarPrefUtil.saveVid(startUpModel.vid);
                StarPrefUtil.setEntryLiveList(startUpModel.entryLiveListStatus);
                StarPrefUtil.setNewbieGiftUrl(startUpModel.newbieGiftGagEntrance);
                StarPrefUtil.setEnableNewbieStarRecommend(startUpModel.enableNewBieStarRecommend);
                ExperimentManager.getInstance().setStarUpModel(startUpModel.logId, startUpModel.experimentBean);
                EventBus.getDefault().postSticky(new UpdateEvent(startUpModel.upgrade));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != getWindow()) {
            getWindow().setBackgroundDrawable(null);
        }
    }

}
