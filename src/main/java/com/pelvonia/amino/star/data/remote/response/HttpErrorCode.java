/*
 * Codes passed to onFailed. Negative values are produced on the client for local failures, and 0
 * marks an empty payload. Positive values are compared against HTTP statuses or the server's
 * dm_error field.
 */
package com.pelvonia.amino.star.data.remote.response;

public class HttpErrorCode {

	/**
	 * Used when a response parses but has no data or, for lists, no items.
	 */
	public static final int EMPTY = 0;
	public static final int ERROR = -1;
	public static final int SOCKET_TIME_OUT = -2;
	public static final int NET_ERROR = -3;
	public static final int OTHER_IO = -4;
	public static final int JSON_ERROR = -5;

	public static final int ARGUMENTS = 499;
	public static final int SERVER = 500;

	/**
	 * 当前设备登陆已过期，请重新登陆
	 */
	public static final int INVALID_ACCESS_TOKEN = 611;
	/**
	 * 当前设备登陆已过期，请重新登陆
	 */
	public static final int INVALID_REFRESH_TOKEN = 612;

	/**
	 * 当前设备登陆已过期，您需要获取refresh token
	 */
	public static final int SHOULD_GET_REFRESH_TOKEN = 613;

	/**
	 * refresh_token过期
	 */
	public static final int REFRESH_TOKEN_TIME_OUT = 614;

	/**
	 * 您的账号已在其他设备登录
	 */
	public static final int LOGIN_OTHER_DEVICE = 610;


}
