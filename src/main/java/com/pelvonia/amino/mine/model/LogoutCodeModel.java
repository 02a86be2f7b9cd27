package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

/**
 * Answer to /api/v1/account/send_auth_captcha: the phone the cancel-account code went to.
 * 2053 in errorCode: no phone is bound (SettingLogoutViewModel).
 */
public class LogoutCodeModel implements ProguardKeep {

    private String phone;
    private int errorCode;

    public String getPhone() {
        return phone;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
