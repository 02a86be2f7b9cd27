/*
 * Asks the listener to show the bind-phone dialog; the action JSON carries nothing this bridge
 * reads.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;

/**
 * 绑定手机
 */
public class InkeJSBindPhoneBridge extends InkeJavaScriptBridge {
    public InkeJSBindPhoneBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void call() {
        mInkeWebJsListener.showBindPhoneDialog();
    }

    @Override
    public void parse() {

    }
}
