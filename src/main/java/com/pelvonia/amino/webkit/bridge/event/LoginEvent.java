/*
 * Carries a login kind, such as one of the two constants, with a Bundle of extra values.
 */
package com.pelvonia.amino.webkit.bridge.event;

import android.os.Bundle;

/**
 * 登录相关的事件
 */

public class LoginEvent {
    /**
     * 微信登录
     */
    public static final String WX_LOGIN = "wx_login";

    /**
     * 获取微信code
     */
    public static final String GET_WEIXIN_CODE = "get_weixin_code";

    public String loginKind;
    public Bundle bundle;

    /**
     * Stores both arguments as given.
     */
    public LoginEvent(String loginKind, Bundle bundle) {
        this.loginKind = loginKind;
        this.bundle = bundle;
    }
}
