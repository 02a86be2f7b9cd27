/*
 * Routes Xiaomi push callbacks to PushDispatcher under MIPUSH. Notification arrival and click
 * forward the message content, and non-empty pass-through messages are dispatched as messages. The
 * result of the register command becomes either a token or an error.
 */
package com.quavatro.cyvozo.push.platform.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.push.model.InkePushType;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.shared.core.push.PushDispatcher;
import app.shared.core.push.PushDispatcher.PushSwitches;

import java.util.List;

public class InkeMiMsgReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (PushSwitches.debug) {
            String log = "InkeMiMsgReceiver onNotificationMessageArrived is called. " + miPushMessage.toString();
        }
        if (context == null) {
            return;
        }
        // Arrival and click both pass getContent(); they differ only in the dispatcher method
        // called.
        PushDispatcher.getInstance().dispatchNotification(context, miPushMessage.getContent(), InkePushType.MIPUSH);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (PushSwitches.debug) {
            String log = "InkeMiMsgReceiver onNotificationMessageClicked is called. " + miPushMessage.toString();
        }
        if (context == null) {
            return;
        }
        PushDispatcher.getInstance().dispatchClick(context, miPushMessage.getContent(), InkePushType.MIPUSH);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (context == null || miPushMessage == null) {
            return;
        }
        // Pass-through messages with empty content are dropped before logging or dispatch.
        if (TextUtils.isEmpty(miPushMessage.getContent())) {
            return;
        }

        if (PushSwitches.debug) {
            String log = "InkeMiMsgReceiver onReceivePassThroughMessage is called. " + miPushMessage.toString();
        }
        PushDispatcher.getInstance().dispatchMessage(context, miPushMessage.getContent(), InkePushType.MIPUSH);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The token is the first command argument; a null or empty argument list leaves it null,
        // and a zero result code still dispatches it.
        String indoorToken = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only the register command is handled; results of any other command are ignored.
        if ("register".equals(command)) {
            // Result code 0 means success; any nonzero value is passed through unchanged as the
            // error code.
            if (miPushCommandMessage.getResultCode() == 0L) {
                PushDispatcher.getInstance().dispatchToken(InkePushType.MIPUSH, indoorToken);
            } else {
                PushDispatcher.getInstance().dispatchError(InkePushType.MIPUSH, miPushCommandMessage.getResultCode());
            }
        }
    }
}
