package modules.app.core.common.widget.webkit;

/**
 * What the web page's clients (InKeWebViewClient, InKeWebChromeClient) tell the screen that shows it.
 */
public interface LinkDiffer {

    void onStartLoading();

    void onHideLoading();

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onShowCloseBtn();

    void onInitTitlebar();

    void onLoadShareUrl(String url);

    void onNeedBackHomePage(boolean isNeed);

    void onFinish();
}
