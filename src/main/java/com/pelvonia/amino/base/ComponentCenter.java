package com.pelvonia.amino.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.network.atom.PhoneInfoConfig;
import com.pelvonia.amino.network.atom.PhoneUtil;
import com.pelvonia.amino.component.ComponentLifeCycle;
import com.pelvonia.amino.connection.ConnectionComponent;
import com.pelvonia.amino.update.UpdateComponent;
import com.pelvonia.amino.star.utils.StarComponent;
import com.pelvonia.amino.util.AminoConfig;
import com.pelvonia.amino.util.CrashHandler;
import com.pelvonia.amino.util.Stopwatch;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.UtilitiesInit;
import com.pelvonia.amino.util.route.RouterComponent;
import com.pelvonia.amino.webkit.WebComponent;
import com.quavatro.cyvozo.business.audio.room.util.ActivityLifeCycleManager;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.imchat.IMChatComponent;
import com.quavatro.cyvozo.business.push.PushComponent;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.storage.StorageComponent;
import com.tencent.bugly.crashreport.CrashReport;

import app.blacklist.BlacklistAdapter;
import app.login.UserSessionManager;
import app.login2.LoginNavigator;
import pay.presenter.ChargeNavigator;
import app.ui.common.defaults.DefaultUserActionHandler;
import app.ui.common.service.user.UserActionHandler;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.creator.CreatorIdProvider;
import app.ui.common.service.login.LoginCallback;
import app.ui.common.service.shareaction.ShareActionHandler;
import app.ui.common.service.sharesender.ShareSender;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ComponentCenter {

    /**
     * Must stay equal to ConnectionComponent's position in components, or the cast in
     * getConnectionComponent fails.
     */
    private static final int INDEX_CONN = 2;
    private static final boolean TRACK_INIT_TIME = false;

    /**
     * Fixed-size list whose order is the callback order for every event; LogComponent runs first.
     */
    private static final List<? extends ComponentLifeCycle> components = Arrays.asList(
            new LogComponent(),
            new UtilitiesInit(),
            new ConnectionComponent(),
            new WebComponent(),
            new StarComponent(),
            new StorageComponent(),
            new IMChatComponent(),
            new PushComponent(),
            new RouterComponent(),
            new UpdateComponent()

    );
    private static Stopwatch watch;
    private static AppLifecycleObserver appLifecycleObserver;

    /**
     * Only components that accept this process get onAppAttach.
     */
    static void onAppAttach(Context context) {
        // the room's creator, read by the gift views (what the app module registers on attach)
        ServiceLocator.register(CreatorIdProvider.class, RoomManager::ins);
        // the login screens' navigation (what the login module registers), a new one each lookup
        ServiceLocator.register(LoginCallback.class, LoginNavigator::new);
        // the user actions of the banner and gift views (the default handler)
        ServiceLocator.register(UserActionHandler.class, DefaultUserActionHandler::new);
        // the blacklist actions of the user menus (what the user module registers)
        ServiceLocator.register(ShareActionHandler.class, BlacklistAdapter::new);
        // the charge page and charge card that the low-gold paths open (what the pay module registers)
        ServiceLocator.register(ShareSender.class, ChargeNavigator::new);
        for (ComponentLifeCycle component : components) {
            callComponentOnAppAttach(context, component);
        }
    }

    private static void callComponentOnAppAttach(Context context, ComponentLifeCycle component) {
        if (component.shouldInitialOnThisProcess()) {
            component.onAppAttach(context);
        }
    }


    /**
     * Expected once per process; only the observer registration below is guarded against repeats.
     * Crash reporting is set up before component creation, so crashes there are caught.
     */
    public static void onAppReady(Application app) {
        initCrash();
        initBugly();
        app.registerActivityLifecycleCallbacks(ActivityLifeCycleManager.INSTANCE);
        onAppCreate(app);

        if (null == appLifecycleObserver) {
            appLifecycleObserver = new AppLifecycleObserver();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
        }
    }


    /**
     * Every eligible component is created before any is registered for component callbacks.
     */
    static void onAppCreate(Application application) {
        for (ComponentLifeCycle component : components) {
            callComponentOnAppCreate(application, component);
        }
        for (ComponentLifeCycle component : components) {
            callRegisterComponentCallbacks(application, component);
        }

    }


    public static void onLogin() {
        onLogin(0);
    }

    /**
     * Login, logout, foreground and background reach all components, without the per-process
     * filter used for attach and create.
     */
    public static void onLogin(int types) {
        // the other version's screens read its session: the same uid and session, the user fetched as its login does
        int uid = UserManager.ins().getUid();
        String session = StarPrefUtil.getAccessToken();
        if (uid != UserSessionManager.getInstance().getUid() || !session.equals(UserSessionManager.getInstance().getSessionId())) {
            LoginResultModel login = new LoginResultModel();
            login.uid = uid;
            login.session = session;
            if (UserSessionManager.getInstance().login(login)) {
                UserInfoCtrl.getUserInfo(null, uid).subscribe();
            }
        }
        for (ComponentLifeCycle component : components) {
            component.onLogin(types);
        }
    }

    public static void onLoginOut() {
        for (ComponentLifeCycle component : components) {
            component.onLogout();
        }

    }


    /**
     * The start permissions are held now: the device id that needs the phone-state permission is
     * read, as SplashActivity does when that permission comes back granted.
     */
    public static void notifyPermissionGranted() {
        if (TextUtils.isEmpty(PhoneInfoConfig.imei)) {
            PhoneUtil.updateIMEI();
        }
    }

    public static void onAppForeground() {
        for (ComponentLifeCycle component : components) {
            component.onAppForeground();
        }
    }

    public static void onAppBackground() {
        for (ComponentLifeCycle component : components) {
            component.onAppBackground();
        }
    }


    /**
     * Indexes at or past the size give null; a negative index throws.
     */
    public static ComponentLifeCycle getComponent(int index) {
        return index < components.size() ? components.get(index) : null;
    }

    public static ConnectionComponent getConnectionComponent() {
        return (ConnectionComponent) getComponent(INDEX_CONN);
    }

    // <editor-fold defaultstate="collapsed" desc="Internal">

    private static void callComponentOnAppCreate(Application application, ComponentLifeCycle component) {
        if (component.shouldInitialOnThisProcess()) {
            component.onAppCreate(application);
        }
    }

    private static void callRegisterComponentCallbacks(Application application, ComponentLifeCycle component) {
        if (component.shouldInitialOnThisProcess()) {
            application.registerComponentCallbacks(component);
        }
    }

    // </editor-fold>

    private static void initCrash() {
        CrashHandler.getInstance().init();
    }

    private static void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(GlobalContext.getAppContext());
        strategy.setAppChannel(AminoConfig.getAdTraceCode());
        String processName = getProcessName(android.os.Process.myPid());
        // only report crashes from the main process
        strategy.setUploadProcess(processName != null && processName.equals(GlobalContext.getPackageName()));
        CrashReport.initCrashReport(GlobalContext.getAppContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setIsDevelopmentDevice(GlobalContext.getAppContext(), false);
    }

    /**
     * Returns null if cmdline is unreadable or empty. cmdline is NUL-separated, and trim drops the
     * trailing NULs because they are below space.
     */
    private static String getProcessName(int pid) {
        String processName = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

}
