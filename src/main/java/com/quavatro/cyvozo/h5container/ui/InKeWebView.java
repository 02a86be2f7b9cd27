/*
 * Subclasses the SDK WebView only to give the page screen its own view type; each constructor
 * passes its arguments straight to the matching WebView constructor.
 */
package com.quavatro.cyvozo.h5container.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The page view of InKeH5Activity (R.id.webview in activity_main_web).
 */
public class InKeWebView extends WebView {
    public InKeWebView(Context context) {
        super(context);
    }

    public InKeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InKeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
