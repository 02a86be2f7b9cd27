/*
 * Queues status toasts onto the main thread through one static Handler, which hands each message
 * to CustomToast. The show methods post a message whose what code picks the status (3 success, 4
 * fail, 5 loading, 0 or any other plain) after a 200 ms delay, first dropping any still-pending
 * message with the same code. Loading messages re-post themselves every 2000 ms, drawing down the
 * shared remainingMillis budget. cancelAll stops pending loading re-posts and hides the current
 * toast.
 */
package app.user.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.context.AppHolder;

public class ToastHelper {
    /**
     * Shared budget in milliseconds for loading re-posts; each re-post subtracts its delay, and
     * once it reaches 0 nothing in this class refills it, so later loading messages show only
     * once.
     */
    public static int remainingMillis = 100000;
    /**
     * Bound to the main looper, so toasts are built on the UI thread whichever thread calls the
     * show methods.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Messages without obj are ignored; any Throwable while showing is printed and
            // swallowed.
            if (message.obj != null) {
                try {
                    switch (message.what) {
                        case 3:
                            ToastHelper.showToast(AppHolder.getApplication(), message.obj.toString(), "success", 2000);
                            return;
                        case 4:
                            ToastHelper.showToast(AppHolder.getApplication(), message.obj.toString(), "fail", 2000);
                            return;
                        case 5:
                            // Keep re-posting the loading toast while time remains
                            ToastHelper.showToast(AppHolder.getApplication(), message.obj.toString(), "loading", 2000);
                            // Example: with 3000 left, the message re-posts after 2000 and leaves
                            // 1000; the next run re-posts after the last 1000 and sets 0; the run
                            // after that only shows the toast.
                            if (ToastHelper.getRemainingMillis() > 2000) {
                                ToastHelper.getHandler().sendMessageDelayed(ToastHelper.getHandler().obtainMessage(5, message.obj.toString()), 2000);
                                ToastHelper.setRemainingMillis(ToastHelper.getRemainingMillis() - 2000);
                                return;
                            }
                            if (ToastHelper.getRemainingMillis() > 0) {
                                ToastHelper.getHandler().sendMessageDelayed(ToastHelper.getHandler().obtainMessage(5, message.obj.toString()), ToastHelper.getRemainingMillis());
                            }
                            ToastHelper.setRemainingMillis(0);
                            return;
                        default:
                            ToastHelper.showToast(AppHolder.getApplication(), message.obj.toString(), "", 2000);
                            return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static void showToast(Context context, String text, String status, int duration) {
        displayToast(context, text, status, duration);
    }

    public static int getRemainingMillis() {
        return remainingMillis;
    }

    public static int setRemainingMillis(int millis) {
        remainingMillis = millis;
        return millis;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void cancelAll() {
        // Only loading messages are removed; pending success, fail or plain messages still fire
        // after this.
        if (handler.hasMessages(5)) {
            handler.removeMessages(5);
        }
        CustomToast toast = CustomToast.getInstance();
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void displayToast(Context context, String text, String status, int duration) {
        CustomToast.createAndShow(context, text, status, duration).show();
    }

    public static void showFail(String text) {
        // Null or empty text is ignored.
        if (!TextUtils.isEmpty(text)) {
            if (handler.hasMessages(4)) {
                handler.removeMessages(4);
            }
            handler.sendMessageDelayed(handler.obtainMessage(4, text), 200);
        }
    }

    public static void showLoading(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (handler.hasMessages(5)) {
                handler.removeMessages(5);
            }
            handler.sendMessageDelayed(handler.obtainMessage(5, text), 200);
        }
    }

    public static void showSuccess(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            handler.sendMessageDelayed(handler.obtainMessage(3, text), 200);
        }
    }

    public static void showPlain(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, text), 200);
        }
    }
}
