/*
 * Adapts Meizu push callbacks to PushDispatcher under MEIZUPUSH. A successful registration yields
 * the push id as a token, and a failed one yields an error code. Notification arrivals and clicks
 * forward the message's self-defined content string. Unregister, switch, tag and alias results are
 * received but produce no event.
 */
package com.quavatro.cyvozo.push.platform.meizu;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.push.model.InkePushType;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;

public class InkeMzMsgReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The push id is read before the status check but is only used on success.
        String deviceId = registerStatus.getPushId();
        // Success is recognised only by the exact string "200"; any other code is parsed as a long
        // and reported, so a code of "500" is dispatched as error 500 and no token is sent.
        if (!TextUtils.equals(registerStatus.code, "200")) {
            PushDispatcher.getInstance().dispatchError(InkePushType.MEIZUPUSH, Long.valueOf(registerStatus.code));
            return;
        }
        if (PushSwitches.debug) {
            String log = "InkeMzMsgReceiver onRegisterStatus is call. pushId: " + deviceId;
        }
        PushDispatcher.getInstance().dispatchToken(InkePushType.MEIZUPUSH, deviceId);
    }

    /**
     * Left empty, so unregistering produces no dispatcher event; the three callbacks below are
     * empty in the same way.
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        if (PushSwitches.debug) {
            String log = "InkeMzMsgReceiver onNotificationMessageArrived is called. " + mzPushMessage.toString();
        }
        if (context == null) {
            return;
        }
        PushDispatcher.getInstance().dispatchNotification(context, mzPushMessage.getSelfDefineContentString(), InkePushType.MEIZUPUSH);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        if (PushSwitches.debug) {
            String log = "onNotificationMessageClicked is called. " + mzPushMessage.toString();
        }
        if (context == null) {
            return;
        }
        // Clicks go to dispatchClick, unlike arrivals above, carrying the same self-defined
        // content.
        PushDispatcher.getInstance().dispatchClick(context, mzPushMessage.getSelfDefineContentString(), InkePushType.MEIZUPUSH);
    }
}
