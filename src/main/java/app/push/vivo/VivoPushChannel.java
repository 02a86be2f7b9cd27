/*
 * Connects the vivo push service to PushDispatcher, reporting each registration attempt as either
 * success with a registration id or failure with a code.
 */
package app.push.vivo;

import android.content.Context;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;
import app.push.provider.PushProvider;

public class VivoPushChannel extends PushProvider {
    
    @Override
    public InkePushType getPushType() {
        return InkePushType.VIVOPUSH;
    }
    
    @Override
    public void onUnregister(Context context) {
        PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // the result of turning push off is ignored
            }
        });
    }
    
    @Override
    public void onRegister(final Context context, InkePushConfig inkePushConfig) {
        // the switch is read but its value is not used
        boolean enabled = PushSwitches.enabled;
        // Devices without vivo push support fail at once with code -10 and never initialize the
        // client.
        if (!PushClient.getInstance(context).isSupport()) {
            PushDispatcher.getInstance().onRegisterFail(getPushType(), -10L);
            return;
        }
        // The client is initialized before push is turned on; the outcome arrives asynchronously
        // through the listener.
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // State 0 means success, and the id is read only then; any other state is
                // forwarded unchanged as the failure code.
                if (state == 0) {
                    String regId = PushClient.getInstance(context).getRegId();
                    PushDispatcher.getInstance().onRegisterSuccess(getPushType(), regId);
                } else {
                    PushDispatcher.getInstance().onRegisterFail(getPushType(), state);
                }
            }
        });
    }
}
