/*
 * Adapts Huawei's HMS push agent to the shared push dispatcher. Registration first checks the
 * global push switches and device support, reporting -10 and stopping if either fails. With an
 * Application context it initialises the agent and waits for the first Activity to be created,
 * because the connect call needs an Activity. On that Activity it connects and asks for a token,
 * reports any nonzero result code as a push error, then removes its own lifecycle callback.
 * Unregistering deletes the token currently held by the dispatcher.
 */
package app.push.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;
import app.push.provider.PushProvider;

public class HuaweiPushProvider extends PushProvider {
    @Override
    public InkePushType getPushType() {
        return InkePushType.HMSPUSH;
    }

    @Override
    public void onUnregister(Context context) {
        // The token passed here is whatever the dispatcher currently holds, so this relies on a
        // token having been stored there after registration.
        HMSAgent.Push.deleteToken(PushDispatcher.getInstance().getToken(), new DeleteTokenHandler() {

            @Override
            public void onResult(int rst) {
                if (PushSwitches.debug) {
                    String s = "删除Token结果: " + rst;
                }
            }
        });
    }

    @Override
    public void onRegister(Context context, InkePushConfig pushConfig) {
        boolean debug = PushSwitches.debug;
        // Both switches must pass; a disabled switch or an unsupported device is reported as error
        // -10 for HMSPUSH before any agent call.
        if (!PushSwitches.isPushEnabled()
                || !PushSwitches.isPushDeviceSupported(context)) {
            PushDispatcher.getInstance().onPushError(InkePushType.HMSPUSH, -10L);
            return;
        }
        // Only an Application context can register lifecycle callbacks, so any other context type
        // falls through without initialising or reporting anything.
        if (context instanceof Application) {
            final Application application = (Application) context;

            //初始化华为推送
            HMSAgent.init(application);

            //监听Activity生命周期回调，在首个创建的Activity上建立连接HMS
            application.registerActivityLifecycleCallbacks(new PushDispatcher.ActivityLifecycleAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    super.onActivityCreated(activity, bundle);
                    //建立连接HMS
                    HMSAgent.connect(activity, new ConnectHandler() {
                        @Override
                        public void onConnect(int rst) {
                            if (PushSwitches.debug) {
                                String s = "华为推送Connect结果: " + rst;
                            }
                            // Zero counts as success and is not forwarded; any other connect
                            // result is passed to the dispatcher as the error code.
                            if (rst != 0) {
                                PushDispatcher.getInstance().onPushError(InkePushType.HMSPUSH, rst);
                            }
                        }
                    });
                    //获取Token
                    HMSAgent.Push.getToken(new GetTokenHandler() {
                        @Override
                        public void onResult(int rst) {
                            if (PushSwitches.debug) {
                                String s = "获取华为推送Token结果: " + rst;
                            }
                            if (rst != 0) {
                                PushDispatcher.getInstance().onPushError(InkePushType.HMSPUSH, rst);
                            }
                        }
                    });
                    // Removing the callback after the first Activity means later Activities do not
                    // connect or request a token again.
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            });

        }
    }
}
