/*
 * Gson model for list endpoints: the same dm_error/error_msg envelope as single-object responses,
 * with data holding the item list and a paging object.
 */
package com.pelvonia.amino.star.data.remote.response;

import com.pelvonia.amino.star.model.PageBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 请求列表结果Model基类
 */
public class BaseListResponse<T> {

	@SerializedName("dm_error")
	public int code;
	@SerializedName("error_msg")
	public String message;
	public ListData<T> data;

	static class ListData<T> {
		public ArrayList<T> list;
		public PageBean paging;
	}
}
