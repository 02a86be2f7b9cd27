/*
 * Reports to the page whether Alipay is installed: parse checks once through PayUtils, and call
 * passes the result to the listener as 1 or 0.
 */
package com.pelvonia.amino.webkit.bridge;

import pay.presenter.PayUtils;
import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;

public class InkeJSAlipayBridge extends InkeJavaScriptBridge {
    private boolean hasAlipay;

    public InkeJSAlipayBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        hasAlipay = hasApplication();
    }

    @Override
    public void call() {
        // Relies on parse having run first; otherwise hasAlipay stays false and 0 is sent.
        mInkeWebJsListener.isAliPayInstalled(hasAlipay ? 1 : 0);
    }

    private boolean hasApplication() {
        return PayUtils.isAlipayInstalled();
    }
}
