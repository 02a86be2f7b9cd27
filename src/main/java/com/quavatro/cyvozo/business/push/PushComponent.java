/*
 * Wires the push subsystem into app startup and keeps device push registration in step with the
 * user's login state. On app creation it registers the task-id storage used for duplicate
 * filtering, registers the receiver, initialises the push platforms and registers once. It then
 * hooks a login watcher: each login registers again, and logout unregisters the current uid before
 * it is cleared unless visitor registration is supported. After logout, a visitor registration is
 * redone when supported.
 */
package com.quavatro.cyvozo.business.push;

import android.app.Application;
import android.os.Build;

import com.pelvonia.amino.base.LoginStatusWatcherAdapter;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.component.ComponentLifeCycle;
import com.quavatro.cyvozo.business.push.base.passthrough.PushDistinct;
import com.quavatro.cyvozo.business.push.business.notification.InkeNotificationManager;
import com.quavatro.cyvozo.business.push.platform.PushInit;
import com.quavatro.cyvozo.business.push.platform.inke.InkePushReceiver;
import com.quavatro.cyvozo.business.push.platform.registation.RegisterManager;
import com.quavatro.cyvozo.storage.InkeStorageManager;

public class PushComponent extends ComponentLifeCycle {

    @Override
    public void onAppCreate(Application application) {
        // 注册推送 taskId 的存储类
        InkeStorageManager.register(PushDistinct.taskIdStorage);
        // The storage above must be registered before any push arrives, since PushDistinct checks
        // and writes marker files in it for every pass-through message.
        InkePushReceiver.register();
        PushInit.init(application);
        Logger.i("[push component] 进程启动注册推送服务");
        RegisterManager.register();
        UserManager.ins().addLoginStatusWatcher(new LoginStatusWatcherAdapter() {
            @Override
            public void afterLogin() {
                super.afterLogin();
                Logger.i("[push component] 登陆成功注册推送服务");
                RegisterManager.register();
            }

            @Override
            public void beforeLogout() {
                super.beforeLogout();
                Logger.i("[push component] 用户退出登陆, 取消注册推送服务");
                // Read in beforeLogout, while the uid is still set; a uid of zero or below means
                // no signed-in user, so nothing is unregistered.
                int uid = UserManager.ins().getUid();
                if (uid > 0) {
                    if (!RegisterManager.isSupportVisitor()) {
                        RegisterManager.unregister(uid);
                    }
                }
            }

            @Override
            public void afterLogout() {
                super.afterLogout();

                // Pairs with beforeLogout: when visitors are supported the registration was kept
                // there, and it is refreshed here for the logged-out state.
                if (RegisterManager.isSupportVisitor()) {
                    RegisterManager.register();
                }
            }
        });

        // Notification channels exist only from Android 8.0 (API 26); older versions post
        // notifications without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            InkeNotificationManager.getInstance().createNotificationChannel();
        }
    }

}
