/*
 * Adapts Meizu's push SDK to the shared push dispatcher. Registration runs only on Meizu-brand
 * devices and otherwise reports -10. If the SDK already holds a push id, that id is reported
 * straight to the dispatcher. Without one, it registers with the Meizu app id and key from the
 * config, and this class does not report that call's result.
 */
package app.push.meizu;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;
import app.push.provider.PushProvider;

public class MeizuPushProvider extends PushProvider {
    @Override
    public InkePushType getPushType() {
        return InkePushType.MEIZUPUSH;
    }

    @Override
    public void onUnregister(Context context) {
        PushManager.unRegister(context);
    }

    @Override
    public void onRegister(Context context, InkePushConfig pushConfig) {
        boolean debug = PushSwitches.debug;
        // A non-Meizu device is reported as error -10 and nothing is registered.
        if (!MzSystemUtils.isBrandMeizu(context)) {
            PushDispatcher.getInstance().onPushError(getPushType(), -10L);
            return;
        }

        String pushId = PushManager.getPushId(context);
        // An empty or null id means the device has not registered yet; an existing id is reused,
        // so no new registration request is sent.
        if (TextUtils.isEmpty(pushId)) {
            PushManager.register(context, pushConfig.getMzAppId(), pushConfig.getMzAppKey());
        } else {
            PushDispatcher.getInstance().onPushRegistered(getPushType(), pushId);
        }
    }
}
