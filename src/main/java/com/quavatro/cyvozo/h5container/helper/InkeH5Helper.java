package com.quavatro.cyvozo.h5container.helper;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * Keeps the page view of the open web screen until that screen finishes.
 */
public class InkeH5Helper {
    private static final InkeH5Helper INSTANCE = new InkeH5Helper();
    private WeakReference<WebView> webView;

    private InkeH5Helper() {
    }

    public static InkeH5Helper getInstance() {
        return INSTANCE;
    }

    public void setWebView(WebView webView) {
        this.webView = new WeakReference<>(webView);
    }

    public void release() {
        webView = null;
    }
}
