/*
 * Adapts the JPush SDK to the shared provider contract: registration sets JPush's debug mode from
 * the global debug switch and then initialises the SDK with the given context, and unregistering
 * does nothing.
 */
package app.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

import app.shared.core.push.PushDispatcher.PushSwitches;
import app.push.provider.PushProvider;

public class JPushProvider extends PushProvider {
    @Override
    public InkePushType getPushType() {
        return InkePushType.JPUSH;
    }

    @Override
    public void onRegister(Context context, InkePushConfig pushConfig) {
        boolean debug = PushSwitches.debug;
        // Debug mode is set before init so that it is already in effect when the SDK initialises.
        JPushInterface.setDebugMode(PushSwitches.debug);
        JPushInterface.init(context);
    }

    @Override
    public void onUnregister(Context context) {

    }
}
