/*
 * Adapts the Heytap (OPPO) push SDK to the shared push dispatcher. Registration initialises the
 * SDK, stops with error -10 when the device does not support it, and otherwise registers with the
 * OPPO app key and secret from the config. The SDK's callback reports a registration id on code 0
 * and forwards any other code as an error. Unregistering calls the SDK's unRegister.
 */
package app.push.oppo;

import android.content.Context;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;
import app.push.provider.PushProvider;
import com.heytap.msp.push.HeytapPushManager;

public class OppoPushProvider extends PushProvider {
    @Override
    public InkePushType getPushType() {
        return InkePushType.OPPOPUSH;
    }

    @Override
    public void onUnregister(Context context) {
        HeytapPushManager.unRegister();
    }

    @Override public void onRegister(Context context, InkePushConfig pushConfig) {
        boolean debug = PushSwitches.debug;
        // init runs before the isSupportPush check and receives the debug flag.
        HeytapPushManager.init(context, PushSwitches.debug);
        // When isSupportPush() returns false, this reports -10 and returns before register is called.
        if (!HeytapPushManager.isSupportPush()) {
            PushDispatcher.getInstance().onPushError(InkePushType.OPPOPUSH, -10L);
            return;
        }
        HeytapPushManager.register(context, pushConfig.getOppoAppKey(), pushConfig.getOppoAppSecret(),
                new com.heytap.msp.push.callback.ICallBackResultService() {
                    // Only code 0 with its registerId reaches onPushRegistered; every other code,
                    // for example 14, is passed on unchanged as the error code.
                    @Override public void onRegister(int code, String registerId) {
                        if (code == 0) {
                            PushDispatcher.getInstance()
                                    .onPushRegistered(getPushType(), registerId);
                        } else {
                            PushDispatcher.getInstance().onPushError(getPushType(), code);
                        }
                    }

                    // Unregister, push status, push time and notification status callbacks are not
                    // acted on.
                    @Override public void onUnRegister(int resultCode) {

                    }

                    @Override public void onGetPushStatus(int status, int code) {

                    }

                    @Override public void onSetPushTime(int i, String s) {

                    }

                    @Override public void onGetNotificationStatus(int i, int i1) {

                    }
                });
    }
}
