package com.galleza.common.appupdate.entity;

/**
 * Why an update check or download gave no update: a code (see the constants) and the detail.
 */
public class UpdateError extends Throwable {

    /** The check request failed. */
    public static final int CHECK_NET_REQUEST = 2000;
    /** No check URL or no HTTP service was set. */
    public static final int CHECK_NO_SERVICE = 2001;
    /** The check's answer could not be parsed. */
    public static final int CHECK_PARSE = 2003;
    /** The installed version is the newest. */
    public static final int CHECK_NO_NEW_VERSION = 2004;

    private final int mCode;
    private final String mDetailMsg;

    public UpdateError(int code, String detailMsg) {
        super(detailMsg);
        mCode = code;
        mDetailMsg = detailMsg;
    }

    public int getCode() {
        return mCode;
    }

    public String getDetailMsg() {
        return mDetailMsg;
    }
}
