/*
 * Shows a Toast and calls VdsAgent.showToast after each show. On API 25 and below it first wraps
 * the Toast's internal handler callback and show runnable, so that runtime exceptions thrown
 * inside them are swallowed.
 */
package com.quavatro.cyvozo.base.ui.toast.wrap;

import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 对Toast进行兼容性包装
 */
public class ToastShowCompat {
    private static final String TAG = "ToastShowCompat";

    public static void show(Toast toast) {
        if (Build.VERSION.SDK_INT <= 25) {
            toast = wrap(toast);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * Each hook is optional: a missing TN, handler or mShow leaves that part unwrapped, and the
     * same Toast is always returned. Setting mCallback makes the Handler route its messages
     * through CaughtCallback, which calls the handler's own handleMessage inside a try.
     */
    private static Toast wrap(Toast toast) {
        Object tn = ReflectHelper.getFieldValue(toast, "mTN");
        if (tn == null) return toast;
        Object handler = ReflectHelper.getFieldValue(tn, "mHandler");
        if (handler instanceof Handler) {
            ReflectHelper.setFieldValue(handler, "mCallback", new CaughtCallback((Handler) handler));
        }
        Object runnable = ReflectHelper.getFieldValue(tn, "mShow");
        if (runnable instanceof Runnable) {
            ReflectHelper.setFieldValue(tn, "mShow", new CaughtRunnable((Runnable) runnable));
        }
        return toast;
    }
}
