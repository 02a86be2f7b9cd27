/*
 * Queues toast requests as delayed messages on a main-looper handler, so callers on any thread get
 * their toast shown on the main thread. Each kind has its own message code and a 200 ms delay, and
 * a new request removes a pending one of the same kind, so rapid calls show only the latest text.
 * The handler shows a UserCustomToast with a flag string per kind. The loading kind keeps
 * reposting itself until its time budget runs out or cancelLoadingToast removes the pending
 * message.
 */
package com.quavatro.cyvozo.base.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.ui.InkeUi;

/**
 * helper methods.
 */
public class CommonToastUtils {
    private static final int LOADING_TIME = 100000;
    //最短显示时间2000，这里用于loading类型的显示时间计算
    private static final int LENGTH_SHORT_TIME = 2000;
    /**
     * Remaining loading budget in ms, shared by the single loading chain and reset to LOADING_TIME
     * by each showLoadingToast.
     */
    private static int loading_time = LOADING_TIME;

    private static final int SUCCESS_WATE = 3;
    private static final int FAIL_WATE = 4;
    private static final int LOADING_WATE = 5;

    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null)
                return;
            try {
                switch (msg.what) {
                    case SUCCESS_WATE:
                        showCustomToast(InkeUi.getApplication(), msg.obj.toString(), "success", LENGTH_SHORT_TIME);
                        break;
                    case FAIL_WATE:
                        showCustomToast(InkeUi.getApplication(), msg.obj.toString(), "fail", LENGTH_SHORT_TIME);
                        break;
                    case LOADING_WATE:
                        // Repeats every 2000 ms: starting from 100000, 49 reposts bring the budget
                        // to 2000, the 50th uses the last 2000 and sets 0, so 51 toasts show over
                        // 100 s.
                        showCustomToast(InkeUi.getApplication(), msg.obj.toString(), "loading", LENGTH_SHORT_TIME);
                        if (loading_time > LENGTH_SHORT_TIME) {
                            sendMessageDelayed(handler.obtainMessage(LOADING_WATE, msg.obj.toString()), LENGTH_SHORT_TIME);
                            loading_time -= LENGTH_SHORT_TIME;
                        } else if (loading_time > 0) {
                            sendMessageDelayed(handler.obtainMessage(LOADING_WATE, msg.obj.toString()), loading_time);
                            loading_time = 0;
                        }
                        break;
                    default:
                        // Code 0 from either showToast overload, shown with an empty flag.
                        showCustomToast(InkeUi.getApplication(), msg.obj.toString(), "", LENGTH_SHORT_TIME);
                        break;
                }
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

    public static void showSucessToast(String str) {
        if (TextUtils.isEmpty(str))
            return;
        if (handler.hasMessages(SUCCESS_WATE))
            handler.removeMessages(SUCCESS_WATE);
        handler.sendMessageDelayed(handler.obtainMessage(SUCCESS_WATE, str), 200);
    }

    public static void showLoadingToast(String str) {
        if (TextUtils.isEmpty(str))
            return;
        if (handler.hasMessages(LOADING_WATE))
            handler.removeMessages(LOADING_WATE);
        loading_time = LOADING_TIME;
        handler.sendMessageDelayed(handler.obtainMessage(LOADING_WATE, str), 200);
    }

    public static void showFailToast(String str) {
        if (TextUtils.isEmpty(str))
            return;
        if (handler.hasMessages(FAIL_WATE))
            handler.removeMessages(FAIL_WATE);
        handler.sendMessageDelayed(handler.obtainMessage(FAIL_WATE, str), 200);
    }

    /**
     * 在指定的延迟时间后展示Toast
     *
     * @param str
     * @param delay
     */
    public static void showToast(String str, int delay) {
        if (TextUtils.isEmpty(str))
            return;
        // Both showToast overloads use code 0, so either one drops the other's pending toast.
        if (handler.hasMessages(0))
            handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0, str), delay);
    }

    private static void showCustomToast(Context context, String str, String flag, int duration) {
        UserCustomToast.makeText(context, str, flag, duration).show();
    }

    /**
     * 取消Loading类型的Toast，并且让自定义Toast隐藏
     */
    public static void cancelLoadingToast() {
        // Only pending loading messages are removed; loading_time stays as it is until the next
        // showLoadingToast resets it.
        if (handler.hasMessages(LOADING_WATE))
            handler.removeMessages(LOADING_WATE);

        UserCustomToast toast = UserCustomToast.makeText();
        if (toast != null)
            toast.cancelToast();
    }

}
