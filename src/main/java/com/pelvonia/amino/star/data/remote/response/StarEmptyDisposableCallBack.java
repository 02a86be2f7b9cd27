/*
 * Callback for BaseResponse<EmptyModel> endpoints that ignores success and shows nothing for
 * ordinary failures; session codes still trigger the events in onFailed.
 */
package com.pelvonia.amino.star.data.remote.response;

/**
 * 星+ 请求结果Model（包含类型BaseResponse）回调类
 */
public class StarEmptyDisposableCallBack extends AbstractDisposableCallBack<BaseResponse<EmptyModel>> {

	public StarEmptyDisposableCallBack() {
		super();
	}

	@Override
	public void onSuccess(BaseResponse<EmptyModel> t) {

	}

	@Override
	protected void onSafeFailed(int code, String message) {

	}
}
