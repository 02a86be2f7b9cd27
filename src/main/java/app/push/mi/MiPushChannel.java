/*
 * Connects the Xiaomi push service to PushDispatcher. Registering reuses an existing registration
 * id or asks the service for one, and unregistering turns the service off.
 */
package app.push.mi;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;
import app.push.provider.PushProvider;

public class MiPushChannel extends PushProvider {
    
    @Override
    public InkePushType getPushType() {
        return InkePushType.MIPUSH;
    }
    
    @Override
    public void onUnregister(Context context) {
        MiPushClient.unregisterPush(context);
    }
    
    @Override
    public void onRegister(Context context, InkePushConfig config) {
        // the switch is read but its value is not used
        boolean enabled = PushSwitches.enabled;
        String regId = MiPushClient.getRegId(context);
        // With a stored id, success is reported right away; otherwise registration starts with the
        // configured app id and key, and this method reports nothing.
        if (TextUtils.isEmpty(regId)) {
            MiPushClient.registerPush(context, config.getMiAppId(), config.getMiAppKey());
        } else {
            PushDispatcher.getInstance().onRegisterSuccess(getPushType(), regId);
        }
    }
}
