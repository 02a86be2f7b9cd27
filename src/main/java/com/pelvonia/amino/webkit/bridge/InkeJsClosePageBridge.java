/*
 * Lets the page ask to close itself by calling the listener's jsClosePage; no fields are read from
 * the JSON.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;

/**
 * 关闭web页面桥
 */
public class InkeJsClosePageBridge extends InkeJavaScriptBridge{

    public InkeJsClosePageBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void call() {
        if (mInkeWebJsListener != null) {
            mInkeWebJsListener.jsClosePage();
        }
    }

    @Override
    public void parse() {

    }
}
