/*
 * Callback for BaseResponse-wrapped endpoints. A nonzero code goes to onFailed with the server
 * message, and a zero code with null data becomes EMPTY with no text. Otherwise the unwrapped data
 * reaches onSafeSuccess, and non-session failures are toasted unless overridden.
 */
package com.pelvonia.amino.star.data.remote.response;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;

/**
 * 星+ 请求结果Model（包含类型BaseResponse）回调类
 */
public class StarDisposableCallBack<T> extends AbstractDisposableCallBack<BaseResponse<T>> {

	public StarDisposableCallBack() {
		super();
	}

	@Override
	public void onSuccess(BaseResponse<T> t) {
		if (t.code != 0) {
			onFailed(t.code, t.message);
		} else {
			if (t.data == null) {
				onFailed(HttpErrorCode.EMPTY, "");
			} else {
				onSafeSuccess(t.data);
			}
		}
	}

	protected void onSafeSuccess(T t) {
	}

	@Override
	protected void onSafeFailed(int code, String message) {
		HqToastUtils.showToast(message);
	}
}
