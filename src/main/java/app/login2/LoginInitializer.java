/*
 * Registers a supplier of LoginNavigator as the LoginCallback service when the module initializes.
 * It also adds a login heartbeat event to the base module's heartbeat.
 */
package app.login2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.emoji2.StackManager;
import app.ui.common.BaseModule;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import com.pelvonia.amino.base.utils.guava.Suppliers;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackBasicHeartbeat;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * 登录模块初始化：注册登录导航实现，并发送心跳埋点。
 */
public class LoginInitializer extends BaseModule {

    @Override
    public void init(@NonNull Context context) {
        super.init(context);
        // 登录导航注册
        ServiceLocator.register(LoginCallback.class, Suppliers.c(Suppliers.a(new Supplier<LoginCallback>() {
            @Override
            public LoginCallback get() {
                return new LoginNavigator();
            }
        })));
    }


    @Override
    public void sendHeartbeat() {
        super.sendHeartbeat();

        TrackBasicHeartbeat heartbeat = new TrackBasicHeartbeat();
        heartbeat.action = String.valueOf(getHeartbeatAction());
        heartbeat.duration_ms = "0";
        // Duration, error code and coordinates are fixed values, so only the action field varies
        // between heartbeats.
        heartbeat.errcode = String.valueOf(0);
        heartbeat.latitude = "";
        heartbeat.longitude = "";

        Trackers.getInstance().sendTrackData(heartbeat);
    }

    public final int getHeartbeatAction() {
        // Returns 2 when StackManager reports an empty activity stack and 1 otherwise.
        return StackManager.getInstance().isActivityStackEmpty() ? 2 : 1;
    }
}
