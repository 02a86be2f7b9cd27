/*
 * App module that wires up push delivery. onCreate registers the push task cache and the JSON
 * handler. onPostCreate initializes the push SDK and then ties token registration to the login
 * session: tokens are registered after each login and unregistered before logout.
 */
package push;

import android.app.Application;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.business.push.registation.RegisterManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.push.InkePushManage;

import app.login.LoginListenerAdapter;
import app.login.UserSessionManager;
import app.storage.cache.CacheManager;
import app.ui.common.BaseModule;

import app.push.observer.PushJsonHandler;
import app.push.task.PushTaskCache;

public class PushComponent extends BaseModule {

    @Override
    public void onCreate(@NonNull Application app) {
        super.onCreate(app);
        CacheManager.register(PushTaskCache.taskCache);
        PushJsonHandler.register();
    }

    @Override
    public void onPostCreate(@NonNull Application app) {
        super.onPostCreate(app);

        // Initialization precedes adding the listener, so tokens read in afterLogin come from an
        // initialized SDK.
        PushInitializer.initPush(app);

        IKLog.i("[push component] 进程启动注册推送服务");
        UserSessionManager.getInstance().addListener(new LoginListenerAdapter() {

            @Override
            public void afterLogin() {
                super.afterLogin();
                IKLog.i("[push component] 登陆成功注册推送服务");
                RegisterManager.registerPushToken(InkePushManage.getPushToken(), InkePushManage.getPushType());
                RegisterManager.registerJPush(InkePushManage.getJPushToken());
            }

            @Override
            public void beforeLogout() {
                super.beforeLogout();
                IKLog.i("[push component] 用户退出登陆, 取消注册推送服务");
                // Runs before logout, while the uid is still set; only a positive uid is sent for
                // unregistration.
                int mUid = UserSessionManager.getInstance().getUid();
                if (mUid > 0) {
                    RegisterManager.unregisterPush(mUid);
                }
            }
        });
    }

}
