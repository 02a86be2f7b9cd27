/*
 * Bridges the Huawei push receiver to PushDispatcher, forwarding new tokens and payload messages
 * tagged HMSPUSH and dropping any callback that arrives without a Context.
 */
package com.quavatro.cyvozo.push.platform.hms;

import android.content.Context;

import com.huawei.hms.support.api.push.PushReceiver;
import com.quavatro.cyvozo.push.model.InkePushType;

import app.shared.core.push.PushDispatcher;

import java.nio.charset.Charset;

public class InkeHmsMsgReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        if (context == null) {
            return;
        }

        PushDispatcher.getInstance().dispatchToken(InkePushType.HMSPUSH, token);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String extras) {
        if (context == null) {
            return;
        }
        // The payload arrives as raw bytes and is decoded as UTF-8 before dispatch; the extras
        // string is not forwarded.
        String tmp = new String(msg, Charset.forName("UTF-8"));
        PushDispatcher.getInstance().dispatchMessage(context, tmp, InkePushType.HMSPUSH);
    }
}
