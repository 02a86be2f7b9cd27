/*
 * Gson envelope for single-object responses, where code 0 means success and data carries the
 * payload.
 */
package com.pelvonia.amino.star.data.remote.response;

import com.google.gson.annotations.SerializedName;

/**
 * 请求结果Model基类
 */
public class BaseResponse<T> {

	@SerializedName("dm_error")
	public int code;
	@SerializedName("error_msg")
	public String message;
	public T data;
}
