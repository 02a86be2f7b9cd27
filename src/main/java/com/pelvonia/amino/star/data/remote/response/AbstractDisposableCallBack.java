/*
 * Base RxJava single observer that turns every request failure into a numeric code plus a message
 * and sends it down one path. onError sorts the throwable into HTTP, timeout, other I/O,
 * JSON-parse and generic cases, and each case ends in onFailed; subclasses also call onFailed when
 * a successful response carries an error code. onFailed handles session codes by posting logout or
 * token-refresh events on the default EventBus, and it hands every other code to the subclass's
 * onSafeFailed.
 */
package com.pelvonia.amino.star.data.remote.response;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.network.Network;
import com.pelvonia.amino.star.event.LogoutEvent;
import com.pelvonia.amino.star.event.RefreshTokenEvent;
import com.ixvivo.starstar.R;
import com.google.gson.JsonSyntaxException;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * 星+ 接口返回结果基类
 */
public abstract class AbstractDisposableCallBack<T> extends DisposableSingleObserver<T> {

	@Override
	public void onError(Throwable t) {
		if (t instanceof HttpException) {
			onHttpError((HttpException) t);
		} else if (t instanceof SocketTimeoutException) {
			onTimeOutError((SocketTimeoutException) t);
		} else if (t instanceof IOException) {
			onIOError((IOException) t);
		} else if (t instanceof JsonSyntaxException) {
			Logger.d("http/error msg=%s", t.getMessage());
			onFailed(HttpErrorCode.JSON_ERROR, R.string.retry_later);
		} else {
			Logger.d("http/error msg=%s", t.getMessage());
			onFailed(HttpErrorCode.ERROR, R.string.retry_later);
		}
	}

	private void onHttpError(HttpException e) {
		int code = e.code();
		// A 504 gets the localized retry-later text under the generic ERROR code instead of the
		// status message.
		if (code == 504) {
			Logger.d("http/HttpException code 504!");
			onFailed(HttpErrorCode.ERROR, R.string.retry_later);
		} else {
			String msg = e.message();
			// For code 500 the status message is replaced with an empty string, so onSafeFailed
			// receives 500 with no text.
			if (code == HttpErrorCode.SERVER) {
				msg = "";
			}
			onFailed(code, msg);
			Logger.d("http/HttpException code=%d, msg=%s", code, msg);
		}
	}

	private void onTimeOutError(SocketTimeoutException e) {
		onFailed(HttpErrorCode.ERROR, e.getMessage());
		Logger.d("http/SocketTimeoutException msg=%s", e.getMessage());
	}

	private void onIOError(IOException e) {
		// With connectivity present, the failure is reported as OTHER_IO with the exception's
		// message; without it, as NET_ERROR with the network-error string resource.
		if (Network.isNetWorkAvailable(GlobalContext.getAppContext())) {
			onFailed(HttpErrorCode.OTHER_IO, e.getMessage());
			Logger.d("http/IOException msg=%s", e.getMessage());
		} else {
			onFailed(HttpErrorCode.NET_ERROR, R.string.network_error);
			Logger.d("http/IOException network error!");
		}
	}

	/**
	 * Resolves a string resource through the application context so resource-based failures share
	 * the String path below.
	 */
	private void onFailed(int code, int msgId) {
		String msg = GlobalContext.getAppContext().getString(msgId);
		onFailed(code, msg);
	}

	protected void onFailed(int code, String message) {
		switch (code) {
			case HttpErrorCode.LOGIN_OTHER_DEVICE:
			case HttpErrorCode.INVALID_ACCESS_TOKEN:
			case HttpErrorCode.INVALID_REFRESH_TOKEN:
			case HttpErrorCode.REFRESH_TOKEN_TIME_OUT:
				// Codes 610, 611, 612 and 614 end the session: a LogoutEvent is posted, the
				// message is toasted, and onSafeFailed is not reached.
				EventBus.getDefault().post(new LogoutEvent("SESSION_EXPIRE"));
				HqToastUtils.showToast(message);
				break;
			case HttpErrorCode.SHOULD_GET_REFRESH_TOKEN:
				// Code 613 asks listeners to refresh the token and shows a fixed retry toast,
				// again without calling onSafeFailed.
				EventBus.getDefault().post(new RefreshTokenEvent());
				HqToastUtils.showToast("Token过期,请重试");
				break;
			default:
				onSafeFailed(code, message);
				break;
		}
	}

	protected abstract void onSafeFailed(int code, String message);
}
