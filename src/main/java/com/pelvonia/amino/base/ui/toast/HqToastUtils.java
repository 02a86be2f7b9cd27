/*
 * Static helpers that show HqCustomToast instances for the app through a main-looper Handler. Text
 * requests are queued as message 0 after a delay, and each new request removes any pending one, so
 * only the latest text in a burst is shown. The background flag is set from outside and checked
 * both when a request is queued and again when the message runs.
 */
package com.pelvonia.amino.base.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvonia.amino.base.ui.AminoUi;
import com.pelvonia.amino.base.ui.R;

public class HqToastUtils {

    /**
     * volatile so a value written by setIsAppBackground on any thread is seen by the main-thread
     * handler.
     */
    private static volatile boolean isAppBackground = false;

    /**
     * 延迟显示文字Toast，新的请求会移除尚未处理的旧请求
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Checked again at delivery, because the app may go to the background during the
            // delay.
            if (HqToastUtils.isAppBackground()) {
                return;
            }
            if (msg.obj != null) {
                try {
                    showCustomToast(AminoUi.getApplication(), msg.obj.toString(), HqCustomToast.LENGTH_SHORT);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void showToast(int resId) {
        showToast(AminoUi.getApplication().getString(resId));

    }

    public static void showToast(String str) {
        if (HqToastUtils.isAppBackground()) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            // With a 200 ms delay, showToast("a") followed within 200 ms by showToast("b") shows
            // only "b".
            handler.sendMessageDelayed(handler.obtainMessage(0, str), 200);
        }
    }

    public static void showCustomToast(int resId) {
        if (HqToastUtils.isAppBackground()) {
            return;
        }
        showCustomToast(AminoUi.getApplication(), resId, HqCustomToast.LENGTH_SHORT);
    }

    /**
     * time is the delay in milliseconds before display, not the toast duration; the handler always
     * uses LENGTH_SHORT.
     */
    public static void showToast(String str, int time) {
        if (HqToastUtils.isAppBackground()) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, str), time);
        }
    }

    /**
     * Drops every pending request, including any queued text toast.
     */
    public static void clear() {
        handler.removeCallbacksAndMessages(null);
    }

    public static void showCustomToast(Context context, String string, int duration) {
        HqCustomToast.makeText(context, string, duration).setAnimation(R.style.toast).show();
    }

    public static void showCustomToast(Context context, int resId, int duration) {
        // Passes empty text because the layout resId supplies the view; showCustomLayout inflates
        // it on the new instance.
        HqCustomToast.makeText(context, "", duration).setAnimation(R.style.toast).showCustomLayout(resId);
    }

    private static boolean isAppBackground() {
        return isAppBackground;
    }

    public static void setIsAppBackground(boolean isAppBackground) {
        HqToastUtils.isAppBackground = isAppBackground;
    }
}
