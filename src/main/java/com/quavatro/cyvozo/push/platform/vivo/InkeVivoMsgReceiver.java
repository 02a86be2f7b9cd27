/*
 * Forwards vivo push events to PushDispatcher as VIVOPUSH: the registration id as a token, and a
 * clicked notification's skip content as a click.
 */
package com.quavatro.cyvozo.push.platform.vivo;

import android.content.Context;

import com.quavatro.cyvozo.push.model.InkePushType;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;

public class InkeVivoMsgReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String s) {
        // Neither the Context nor the id is checked here, so whatever the SDK passes, including
        // null, is dispatched.
        PushDispatcher.getInstance().dispatchToken(InkePushType.VIVOPUSH, s);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // Both null checks run before the debug log, which dereferences the message.
        if (context == null || upsNotificationMessage == null) {
            return;
        }
        if (PushSwitches.debug) {
            String log = "InkeVivoMsgReceiver onNotificationMessageClicked is called. " + upsNotificationMessage.toString();
        }
        PushDispatcher.getInstance().dispatchClick(context, upsNotificationMessage.getSkipContent(), InkePushType.VIVOPUSH);
    }

}
