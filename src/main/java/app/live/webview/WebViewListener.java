package app.live.webview;

import modules.app.core.common.widget.webkit.LinkDiffer;

/**
 * Every LinkDiffer method has an empty body, so a subclass can override any one of them
 * alone.
 */
public class WebViewListener implements LinkDiffer {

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

    @Override
    public void onStartLoading() {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onNeedBackHomePage(boolean isNeed) {

    }
}
