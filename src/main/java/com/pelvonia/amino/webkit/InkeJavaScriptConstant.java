/*
 * String names a page's script sends to pick which native action a message requests. A value must
 * match exactly, case included, for example "openlink" in lower case.
 */
package com.pelvonia.amino.webkit;

public class InkeJavaScriptConstant {
    // H5定制标题
    public final static String JS_SET_TITLE = "setTitle";
    public final static String JS_IS_ALIPAY_INSTALLED = "isAlipayInstalled";
    public final static String JS_OPEN_LINK = "openlink";
    public final static String JS_BIND_PHONE = "bindPhone";

    /**
     * The constant names do not always match their values, so match on the value, e.g.
     * JS_CLOSE_PAGE is "JSClosePage".
     */
    public final static String JS_CLOSE_PAGE = "JSClosePage";

    public final static String JS_AUTH_CERTIFICATION = "performIdcertificationInfo";

    public final static String JS_LOGIN = "webNeedLogin";
    public final static String JS_ZM_CERTIFICATION= "zmcertification";
    public final static String JS_REDEEM_DIAMOND = "redeemDiamonds";
    /**
     * JS_OPEN_GIFT_WALL's value is "openPrinoLia", the same name as the listener method
     * openPrinoLia.
     */
    public final static String JS_OPEN_GIFT_WALL = "openPrinoLia";
    public final static String JS_WX_CERTIFICATION = "wxcertification";

    // WebView容器标题，
    public final static String SETTITLERIGHTBUTTON="setTitleRightButton";
    public final static String SHAREURL="shareUrl";

}
