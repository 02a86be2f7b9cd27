package modules.app.core.common.widget.webkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the app's web pages in the view and tells the screen when a page starts and ends. Links
 * that are not web pages (app schemes) go to the app that handles them.
 */
public class InKeWebViewClient extends WebViewClient {

    private final Context context;
    private final LinkDiffer linkDiffer;
    private final String from;
    private boolean needClearHistory = false;

    public InKeWebViewClient(Context context, LinkDiffer linkDiffer, String from) {
        this.context = context;
        this.linkDiffer = linkDiffer;
        this.from = from;
    }

    /**
     * The next page that finishes loading drops the history before it, e.g. the pages seen
     * before logging in.
     */
    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        linkDiffer.onInitTitlebar();
        linkDiffer.onStartLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (needClearHistory) {
            needClearHistory = false;
            view.clearHistory();
        }
        linkDiffer.onHideLoading();
        linkDiffer.onShowCloseBtn();
        linkDiffer.onLoadShareUrl(url);
    }
}
