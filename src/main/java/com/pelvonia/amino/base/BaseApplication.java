package com.pelvonia.amino.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.pelvonia.amino.base.ui.AminoUi;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.compat.OppoCompatUtil;
import com.pelvonia.amino.base.utils.rx.RxSchedulersAdaption;
import com.pelvonia.amino.login.AppStarUpTimeTrackUtil;
import com.pelvonia.amino.util.TriviaProcesses;
import com.quavatro.cyvozo.base.ui.InkeUi;
import com.quavatro.cyvozo.base.utils.io.PreferenceStore;

public class BaseApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        //设置启动耗时统计开始的时间
        AppStarUpTimeTrackUtil.getInstance().trackAppStart();

        //此处防止因multidex包过大造成ClassNotFoundException问题
        MultiDex.install(this);

        // Failures here are ignored so attach still reaches the context setup below.
        try {
            RxSchedulersAdaption.optimizeSchedulerForAndroid();
            //oppo compat fix
            OppoCompatUtil.fix();
        } catch (Exception ex) {
        }


        // The new GlobalContext keeps the base context, while the legacy one below keeps this
        // application.
        GlobalContext.setAppContext(base);
        GlobalContext.setIsDebuggable(false);
        ComponentCenter.onAppAttach(base);

        //老代码兼容
        com.quavatro.cyvozo.base.utils.GlobalContext.setAppContext(this);
        com.quavatro.cyvozo.base.utils.GlobalContext.setIsDebuggable(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GlobalContext.setApplication(this);
        // Components run onAppReady only once the SafetyProtocol preference is true. It defaults
        // to false, so a fresh install skips them, although onAppAttach already ran for all.
        GlobalContext.setIsDebuggable(false);
        com.quavatro.cyvozo.base.utils.GlobalContext.setApplication(this);
        AminoUi.init(this);
        InkeUi.setApplication(this);
        // 仅在用户同意安全协议后初始化组件
        boolean agreeSafetyProtocol = PreferenceStore.ofBoolean("SafetyProtocol", false).get();
        if (agreeSafetyProtocol) {
            ComponentCenter.onAppReady(GlobalContext.getApplication());
        }

        // The startup measurement ends only in the main process.
        if (TriviaProcesses.isMainProcess()) {
            // 统计结束

            AppStarUpTimeTrackUtil.getInstance().trackApplicationEnd();

        }


    }

}
