/*
 * Callback for list endpoints that unwraps BaseListResponse into a filtered item list and a paging
 * object. Error codes and missing data go through onFailed, and an empty list is treated as a
 * failure with code EMPTY rather than as a successful empty page.
 */
package com.pelvonia.amino.star.data.remote.response;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.pelvonia.amino.star.model.PageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 星+ 请求列表结果Model基类
 */
public class StarDisposableListCallBack<T> extends AbstractDisposableCallBack<BaseListResponse<T>> {

	public StarDisposableListCallBack() {
		super();
	}

	@Override
	public void onSuccess(BaseListResponse<T> t) {
		if (t.code != 0) {
			onFailed(t.code, t.message);
		} else {
			if (t.data == null) {
				onFailed(HttpErrorCode.EMPTY, "");
			} else if (CollectionUtils.isEmpty(t.data.list)) {
				onFailed(HttpErrorCode.EMPTY, "");
			} else {
				// Null entries are dropped: three entries with one null yield a list of two, and
				// if every entry is null the list handed over is empty. A null paging is replaced
				// with a new PageBean.
				ArrayList<T> list = new ArrayList<>(t.data.list.size());
				for (T item : t.data.list) {
					if (item == null) {
						continue;
					}
					list.add(item);
				}

				PageBean page = t.data.paging == null ? new PageBean() : t.data.paging;

				onSafeSuccess(list, page);
			}
		}
	}

	protected void onSafeSuccess(List<T> list, PageBean page) {
	}

	@Override
	protected void onSafeFailed(int code, String message) {
		HqToastUtils.showToast(message);
	}
}
