package app.live.webview;

import app.webkit.bridge.WebViewCallback;

/**
 * Every WebViewCallback method has an empty body, so a subclass can override any one of them
 * alone.
 */
public class WebViewListener implements WebViewCallback {

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onLoadShareUrl(String shareUrl) {

    }

    @Override
    public void onInitTitlebar() {

    }

    @Override
    public void onShowCloseBtn() {

    }
}
