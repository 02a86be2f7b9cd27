/*
 * Connects a Sonic session to a WebView: Sonic calls the overridden load methods, which forward to
 * the bound WebView and log each call. bindWebView must run before Sonic loads anything, because
 * the load methods use the field without a null check. destroy tears the WebView down and clears
 * the field, after which getWebView returns null.
 */
package com.quavatro.cyvozo.h5container.impl;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class InkeVasSonicSessionClientImpl extends SonicSessionClient {

    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    // for sonic loadData/Url
    @Override
    public void loadUrl(String url, Bundle extraData) {
        webView.loadUrl(url);
        // The same URL is also passed to VdsAgent.loadUrl after the WebView load.
        VdsAgent.loadUrl((View) webView, url);
        IKLog.i("InkeVasSonicSessionClientImpl loadUrl() Url=%s", url);
    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        VdsAgent.loadDataWithBaseURL((View) webView, baseUrl, data, mimeType, encoding, historyUrl);
        // The log leaves out the page data itself and records only the URLs, MIME type and
        // encoding.
        IKLog.i("InkeVasSonicSessionClientImpl loadDataWithBaseUrl() baseUrl=%s mimeType=%s encoding=%s historyUrl=%s", baseUrl, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl,
                                             HashMap<String, String> headers) {
        // The headers are not applied; the page loads exactly as with loadDataWithBaseUrl.
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
            // Clearing the field makes repeat destroy calls do nothing and lets the JavaScript
            // interface see that the WebView is gone.
            webView = null;
        }
    }
}
