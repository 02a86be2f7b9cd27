/*
 * Callback for endpoints whose body is a BaseModel itself. A null body becomes EMPTY, and a
 * nonzero dm_error goes to onFailed with the server text. Only a zero dm_error reaches
 * onSafeSuccess, and other failures are toasted by default.
 */
package com.pelvonia.amino.star.data.remote.response;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.network.BaseModel;

/**
 * 星+ 返回结果为直接传回BaseModel时使用
 */
public class StarBaseModelCallBack<T extends BaseModel> extends AbstractDisposableCallBack<T> {

	public StarBaseModelCallBack() {
		super();
	}

	@Override
	public void onSuccess(T t) {
		if (t == null) {
			onFailed(HttpErrorCode.EMPTY, "");
		} else if (0 != t.dm_error) {
			onFailed(t.dm_error, t.error_msg);
		} else {
			onSafeSuccess(t);
		}
	}

	protected void onSafeSuccess(T t) {
	}

	@Override
	protected void onSafeFailed(int code, String message) {
		HqToastUtils.showToast(message);
	}
}
