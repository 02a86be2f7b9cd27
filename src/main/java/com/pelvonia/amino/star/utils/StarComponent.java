/*
 * Connects the star module to the app lifecycle. At creation it sets up Fresco and registers
 * StarBroadcastReceiver on the application. On login it fetches startup data into
 * ExperimentManager and StarPrefUtil, and on logout it tears down per-user state and finishes
 * every collected activity. The background and foreground callbacks keep sIsAppForeground current
 * and post AppStatusEvent on the de.greenrobot bus. Other events (GuideLoginSuccessEvent,
 * UpdateEvent) go on the org.greenrobot bus, a separate instance, so a subscriber must register on
 * the bus matching the event it wants.
 */
package com.pelvonia.amino.star.utils;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mainpage.event.UpdateEvent;
import com.pelvonia.amino.mainpage.model.StartUpModel;
import com.pelvonia.amino.star.data.local.LocalCacheUtils;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.event.GuideLoginSuccessEvent;
import com.pelvonia.amino.star.view.UserOnlineManager;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.event.AppStatusEvent;
import com.quavatro.cyvozo.business.audio.floatView.FloatingViewManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 生命周期管理
 */
public class StarComponent extends ComponentLifeCycle {

    /**
     * Written only by onAppBackground and onAppForeground, so it reads false until the first
     * foreground callback runs.
     */
    public static boolean sIsAppForeground;

    @Override
    public void onAppCreate(Application appContext) {
        // The base class runs first, before the star module adds its own setup.
        super.onAppCreate(appContext);
        // the star screens' SimpleDraweeViews need the image pipeline
        Fresco.initialize(appContext);
        // keeps PhoneInfoConfig.netType current (the update download asks first off Wi-Fi)
        StarBroadcastReceiver.register(appContext);
    }

    @Override
    public void onLogin(int serverType) {
        // Startup info is fetched on every login, whatever the server type.
        getStartupInfo();
        // Only server type 1 posts GuideLoginSuccessEvent.
        if (serverType == 1) {
            EventBus.getDefault().post(new GuideLoginSuccessEvent());
        }
    }

    @Override
    public void onLogout() {
        // Clears the floating window, the token, the user, experiment data, online polling and the
        // local cache, and only then finishes every activity ActivityCollector holds.
        super.onLogout();
        FloatingViewManager.get().remove();
        TokenManager.getInstance().clear();
        UserManager.ins().logout();
        ExperimentManager.getInstance().clear();
        UserOnlineManager.instance().stopRun();
        LocalCacheUtils.onLogout();
        ActivityCollector.finishAll();
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
        sIsAppForeground = false;
        // the room (AudioRoomActivity) and the floating window hear it on the de.greenrobot bus
        de.greenrobot.event.EventBus.getDefault().post(new AppStatusEvent(AppStatusEvent.Status.BACKGROUND));
        // The club manager hears about the state change only while the floating view is showing;
        // onAppForeground applies the same check.
        if (FloatingViewManager.get().isShowFloatingView()) {
            ClubManagerInstance.getInstance().onAppStatusChange(false);
        }
        // Online polling stops when the app goes to the background, and onAppForeground does not
        // restart it.
        UserOnlineManager.instance().stopRun();
        Activity activity = ActivityCollector.findMainPageActivity();
        // The lookup is null when no main page is alive, and the cast assumes that any activity it
        // returns is a MainPageActivity.
        if (activity != null) {
            MainPageActivity page = (MainPageActivity) activity;
            page.trackStarTabOut();
        }
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        sIsAppForeground = true;
        de.greenrobot.event.EventBus.getDefault().post(new AppStatusEvent(AppStatusEvent.Status.FOREGROUND));
        if (FloatingViewManager.get().isShowFloatingView()) {
            ClubManagerInstance.getInstance().onAppStatusChange(true);
        }
    }

    /**
     * 获取start相关接口数据
     */
    private void getStartupInfo() {
        // Results arrive on success only. The upgrade event is posted sticky, so a subscriber that
        // registers later still receives it, and only when upgrade is present with enable equal to
        // 1.
        StarRepository
                .getInstance()
                .getStartupInfo()
                .subscribe(new StarDisposableCallBack<StartUpModel>() {
                    @Override
                    protected void onSafeSuccess(StartUpModel startUpModel) {
                        ExperimentManager.getInstance().setStarUpModel(startUpModel.logId, startUpModel.experimentBean);
                        StarPrefUtil.setEntryLiveList(startUpModel.entryLiveListStatus);
                        StarPrefUtil.setNewbieGiftUrl(startUpModel.newbieGiftGagEntrance);
                        StarPrefUtil.setEnableNewbieStarRecommend(startUpModel.enableNewBieStarRecommend);
                        if (startUpModel.upgrade != null && startUpModel.upgrade.getEnable() == 1) {
                            EventBus.getDefault().postSticky(new UpdateEvent(startUpModel.upgrade));
                        }
                    }
                });
    }
}
