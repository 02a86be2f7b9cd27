package app.room.util;

import android.text.TextUtils;

public class CallbackUtils {

	/**
	 * 如果有回调，且字符串值不为空，则通过回调返回该值
	 *
	 * @param callback 回调
	 * @param text 字符串值
	 * @param errorCode 未使用
	 */
	public static void notifyIfNotEmpty(StringCallback callback, String text, int errorCode) {
		if (callback != null && !TextUtils.isEmpty(text)) {
			callback.onString(text);
		}
	}

	/**
	 * Called at most once per notifyIfNotEmpty call, and always with non-empty text.
	 */
	public interface StringCallback {
		void onString(String string);
	}

}
