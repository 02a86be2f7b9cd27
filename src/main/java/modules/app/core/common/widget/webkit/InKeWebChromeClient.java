/*
 * Forwards load progress and page titles to the LinkDiffer, and runs the page's file picking as an
 * activity round trip. onShowFileChooser keeps the WebView's callback and starts the picker. The
 * host activity must pass its results to onActivityResult, which answers the callback once and
 * clears it. Only one pick can be pending at a time.
 */
package modules.app.core.common.widget.webkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the page's progress and title to the screen, and lets a page pick files: the picker's
 * result comes back through onActivityResult.
 */
public class InKeWebChromeClient extends WebChromeClient {

    /**
     * onActivityResult acts only on results that come back with this code.
     */
    private static final int REQUEST_FILE_CHOOSER = 10105;

    private final Activity activity;
    private final LinkDiffer linkDiffer;
    /**
     * Holds the open request from its chooser launch until its result arrives. Null means no pick
     * is pending.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public InKeWebChromeClient(Activity activity, LinkDiffer linkDiffer) {
        this.activity = activity;
        this.linkDiffer = linkDiffer;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        linkDiffer.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        linkDiffer.onReceivedTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A pending request is answered with null before it is replaced, so the earlier page
        // request does not stay open.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        try {
            activity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // With no app to pick files, the callback is dropped, and false tells the WebView that
            // this client will not answer it.
            this.filePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no pending pick, are ignored.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult gives null when the pick was canceled or returned nothing.
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        // Cleared after one answer, so the callback is never answered twice.
        filePathCallback = null;
    }
}
