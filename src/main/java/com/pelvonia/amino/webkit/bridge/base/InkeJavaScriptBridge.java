/*
 * Holds the raw action JSON and a listener for subclasses, which implement parse and call on that
 * shared state.
 */
package com.pelvonia.amino.webkit.bridge.base;

import com.pelvonia.amino.webkit.InkeWebJsListener;

/**
 * 桥协议基本类
 */
public abstract class InkeJavaScriptBridge {
    /**
     * Stored as given; nothing here checks or parses it.
     */
    protected String mActionjson;
    protected InkeWebJsListener mInkeWebJsListener;

    public InkeJavaScriptBridge(String actionjson, InkeWebJsListener inkeWebJsListener) {
        mActionjson = actionjson;
        mInkeWebJsListener = inkeWebJsListener;
    }

    /**
     * 解析
     */
    public abstract void parse();

    /**
     * 回调
     */
    public abstract void call();
}
