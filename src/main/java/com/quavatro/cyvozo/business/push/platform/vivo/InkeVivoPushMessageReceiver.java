/*
 * Handles vivo push callbacks: it stores the registration token, triggers backend registration,
 * and routes arriving and clicked notifications. A payload takes the app path only when it parses
 * as a PushModel with inke_push set. Anything else goes to ChatPushMsgManager, including content
 * that fails to parse.
 */
package com.quavatro.cyvozo.business.push.platform.vivo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvonia.amino.star.utils.StarTraceUtils;
import com.pelvonia.amino.util.Pickles;
import com.quavatro.cyvozo.business.push.base.notify.NotifyPushCenter;
import com.quavatro.cyvozo.business.push.base.passthrough.PushModel;
import com.quavatro.cyvozo.business.push.business.ChatPushMsgManager;
import com.quavatro.cyvozo.business.push.platform.registation.RegisterManager;
import com.quavatro.cyvozo.json.Jsons;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.PushMessageReceiver;

public class InkeVivoPushMessageReceiver extends PushMessageReceiver {
    /**
     * Key for the token in the default Pickle; getToken reads it back for RegisterManager.
     */
    private static final String TOKEN_STORE = "star.push.vivo.token";
    private static final String TAG = InkeVivoPushMessageReceiver.class.getSimpleName();

    public static String getToken() {
        return Pickles.getDefaultPickle().get(TOKEN_STORE, String.class);
    }


    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage upsNotificationMessage) {
        // An arriving app payload is only tracked, with channel "VIVO" and a null push_token sent
        // as "". push_info must be non-null whenever inke_push is set, and the super result is
        // returned in both branches.
        PushModel pushmodel = Jsons.parseJson(upsNotificationMessage.getContent(), PushModel.class);
        if (pushmodel != null && pushmodel.inke_push) {
            StarTraceUtils.trackRemotePushReceived(pushmodel.type,
                    pushmodel.push_info.push_id,
                    "VIVO",
                    pushmodel.push_info.push_token == null ? "" : pushmodel.push_info.push_token,
                    pushmodel.inke_push ? 1 : 2);
        } else {
            ChatPushMsgManager.INSTANCE.onReceiveMsg(upsNotificationMessage.getContent());
        }
        return super.onNotificationMessageArrived(context, upsNotificationMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        Log.d(TAG, "push/vivo/onNotificationMessageClicked is called. " + upsNotificationMessage.getContent());
        PushModel pushmodel = Jsons.parseJson(upsNotificationMessage.getContent(), PushModel.class);
        if (pushmodel != null && pushmodel.inke_push) {
            NotifyPushCenter.onNotifyPush(
                    context, upsNotificationMessage.getContent(), NotifyPushCenter.NotifyPushChannel.VPush);
        } else {
            ChatPushMsgManager.INSTANCE.onClickMsg(context, upsNotificationMessage.getContent());
        }
    }

    @Override
    public void onReceiveRegId(Context context, String token) {
        // 保存token
        Log.d(TAG, "push/vivo onReceiveRegId:" + token);
        // An empty token leaves the stored value unchanged, so the call below uses the earlier
        // token or sends nothing. Storing must come first because registerVivoPush reads the token
        // back from the store.
        if (!TextUtils.isEmpty(token)) {
            Pickles.getDefaultPickle().put(TOKEN_STORE, token);
        }
        RegisterManager.registerVivoPush();
    }
}
