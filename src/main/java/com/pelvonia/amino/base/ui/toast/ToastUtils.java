/*
 * Debounces toast requests onto the main thread. Every string and resource overload ends in show
 * or showDelayed, which ignore empty text, cancel any pending what-0 message and post a new one.
 * handleMessage then shows the message through showToast with the application context and
 * DURATION_SHORT. Because only one message is kept pending, requests that arrive closer together
 * than the delay collapse into the last one.
 */
package com.pelvonia.amino.base.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvonia.amino.base.ui.AminoUi;
import com.pelvonia.amino.base.ui.R;

public class ToastUtils {

	/**
	 * Bound to the main looper, so show may be called from any thread. Throwables are caught so a
	 * failing toast does not crash the main thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (null != msg.obj) {
				try {
					showToast(AminoUi.getApplication(), msg.obj.toString(), CustomToast.DURATION_SHORT);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};
	};

	public static void show(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			// Example: show("a") followed by show("b") 100 ms later removes "a", and only "b"
			// appears, 200 ms after its own call.
			if (handler.hasMessages(0)) {
				handler.removeMessages(0);
			}

			handler.sendMessageDelayed(handler.obtainMessage(0, msg), 200);
		}
	}

	public static void showDelayed(String msg, int delayed) {
		if (!TextUtils.isEmpty(msg)) {
			if (handler.hasMessages(0)) {
				handler.removeMessages(0);
			}

			handler.sendMessageDelayed(handler.obtainMessage(0, msg), delayed);
		}
	}

	public static void showToast(Context context, String text, int duration) {
		// Unlike show, this runs on the caller's thread with no delay or debounce, and it applies
		// the R.style.toast window animation.
		CustomToast toast = CustomToast.makeText(context, text, duration).setWindowAnimations(R.style.toast);
		toast.show();
	}

	public static void show(int resId) {
		// The string is resolved at call time with the application context, then debounced like
		// any other text.
		show(AminoUi.getApplication().getString(resId));
	}

	public static void show(String msg, int delayed) {
		showDelayed(msg, delayed);
	}

	public static void showToast(String msg) {
		show(msg);
	}

	public static void showToast(int resId) {
		show(resId);
	}

	public static void showText(String msg) {
		show(msg);
	}

	public static void showMessage(String msg) {
		show(msg);
	}

	public static void showToastMessage(String msg) {
		show(msg);
	}

	public static void showError(String msg) {
		show(msg);
	}

	public static void showRes(int resId) {
		show(resId);
	}

	public static void showTextRes(int resId) {
		show(resId);
	}

	public static void showResToast(int resId) {
		show(resId);
	}

	public static void showToastRes(int resId) {
		show(resId);
	}

	public static void showResource(int resId) {
		show(resId);
	}

	public static void showWithDuration(Context context, String text, int duration) {
		showToast(context, text, duration);
	}
}
