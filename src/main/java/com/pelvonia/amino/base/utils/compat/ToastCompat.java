/*
 * Below Android 8.0, hookToast reaches into a Toast's private TN object and swaps its Handler for
 * a wrapper. The wrapper forwards each message to the original handler but discards
 * WindowManager.BadTokenException. On newer versions the toast is left untouched.
 */
package com.pelvonia.amino.base.utils.compat;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Android 8.0以下, 替换Toast内部的Handler, 忽略显示时抛出的BadTokenException
 */

public class ToastCompat {

    public static void hookToast(Toast toast) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            hookToastHandler(toast);
        }
    }

    /**
     * The Toast is read through its private mTN field, and the TN object through its mHandler
     * field; any reflection error is printed and the original handler stays in place.
     */
    private static void hookToastHandler(Toast toast) {
        try {
            // get TN object from toast {TN mTN}.
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object TN = mTNField.get(toast);

            // get Handler object from TN object.
            Field mHandlerField = TN.getClass().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Handler mHandler = (Handler) mHandlerField.get(TN);
            // replace TN's Handler object with a proxy.
            Handler proxyHandler = new HandlerProxy(mHandler);
            // This is the last step, so a failure earlier in the method never leaves TN partly
            // changed.
            mHandlerField.set(TN, proxyHandler);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class HandlerProxy extends Handler {

        private Handler mHandler;

        public HandlerProxy(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only BadTokenException is swallowed; any other exception from the original
                // handler still propagates.
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                // ignore
            }
        }
    }

}
