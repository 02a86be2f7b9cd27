/*
 * Shows a CustomToast with the toast animation style on the main thread after a delay, using one
 * message code so a new request removes the pending one and only the latest text appears. Its
 * handler is separate from the one in CommonToastUtils, so their pending requests never cancel
 * each other.
 */
package com.quavatro.cyvozo.base.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.ui.InkeUi;
import com.quavatro.cyvozo.base.ui.R;

/**
 * helper methods.
 */
public class ToastUtils {
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null)
                return;
            try {
                showCustomToast(InkeUi.getApplication(), msg.obj.toString(), CustomToast.LENGTH_SHORT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    public static void showToast(String str) {
        if (TextUtils.isEmpty(str))
            return;
        if (handler.hasMessages(0))
            handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0, str), 200);
    }

    /**
     * Here duration is the delay before posting, in ms; the toast itself always gets
     * CustomToast.LENGTH_SHORT.
     */
    public static void showToast(String str, int duration) {
        if (TextUtils.isEmpty(str))
            return;
        if (handler.hasMessages(0))
            handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0, str), duration);
    }

    /**
     * Runs on the caller's thread, with no delay or debounce.
     */
    public static void showCustomToast(Context context, String str, int duration) {
        CustomToast.makeText(context, str, duration).setAnimation(R.style.toast).show();
    }

}
