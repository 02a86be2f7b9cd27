/*
 * Forwards two page events from the web view to an InKeH5Callback: load progress goes to
 * onProgressChanged and each received title goes to onTitleChange, after the base client has
 * handled them.
 */
package com.quavatro.cyvozo.h5container.impl;

import android.content.Context;

import com.quavatro.cyvozo.h5container.ui.InKeH5Callback;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Reports the page's load progress and title to the screen that shows it.
 */
public class InKeH5ChromeClient extends WebChromeClient {
    private final InKeH5Callback callback;

    public InKeH5ChromeClient(Context context, InKeH5Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The callback may be null, and then the events are only handled by the base client.
        if (callback != null) {
            callback.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (callback != null) {
            callback.onTitleChange(title);
        }
    }
}
