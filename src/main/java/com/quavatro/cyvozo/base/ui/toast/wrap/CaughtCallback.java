/*
 * Handler callback that passes each message on to the wrapped handler's handleMessage and drops
 * any RuntimeException. Returning true stops further dispatch of the message.
 */
package com.quavatro.cyvozo.base.ui.toast.wrap;

import android.os.Handler;
import android.os.Message;

public class CaughtCallback implements Handler.Callback {
    private final Handler mHandler;

    public CaughtCallback(Handler handler) {
        mHandler = handler;
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            mHandler.handleMessage(message);
        } catch (RuntimeException e) {
        }
        return true;
    }
}
