package com.quavatro.cyvozo.common.widget.webkit.bridge.model;

/**
 * Page message: pay for a product with WeChat.
 */
public class InkeJavaScriptPayModel {
    public String action;
    public Data data;

    public static class Data {
        public int payType;
        public String productId;
        public String productName;
    }
}
