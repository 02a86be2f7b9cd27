/*
 * Shows a single web page inside a full-screen activity, using a WebKitParam passed in the launch
 * intent. openLink puts the param and a log flag into the intent. BaseActivity then sets the
 * layout and calls initView, which sets up the WebView and the title-bar views, and initData,
 * which styles the title and loads the URL. Every in-page navigation stays in the same WebView,
 * and both the back button and the hardware back key step through its history before closing. Page
 * script can reach the activity through the object registered as "Android", and page visits are
 * reported to MobclickAgent between onResume and onPause.
 */
package com.pelvonia.amino.webkit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.BaseActivity;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;

public class WebBlueActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by openLink and read by onCreate and initData; renaming only one
     * side breaks the hand-off.
     */
    private static final String KEY_PARAM = "KEY_PARAM";
    private static final String KEY_ISSUPPORTLOG = "KEY_ISSUPPORTLOG";
    private WebView webView;
    private boolean isSupportLog = false;
    private View loading_nocontent;
    private WebKitParam param;
    private ProgressBar loading_progress;
    /**
     * Evaluated at construction, so it holds the runtime class name; the same string goes to
     * onPageStart and onPageEnd, which keeps the pair matched.
     */
    private String mPageName = getClass().getSimpleName();

    private TextView mBackTv;
    private TextView mCloseTv;
    private RelativeLayout mTitleBar;
    private RelativeLayout mWebLayout;

    private ImageButton rightBtn;
    private ImageButton back;
    private TextView right_txt;
    private TextView txt_title;


    /**
     * Passes param as a parcelable extra, so WebKitParam must remain Parcelable for initData to
     * read it back; a null param leaves the page blank.
     */
    public static void openLink(Context context, WebKitParam param, boolean isSupportLog) {

        Intent intent = new Intent(context, WebBlueActivity.class);
        intent.putExtra(KEY_PARAM, param);
        intent.putExtra(KEY_ISSUPPORTLOG, isSupportLog);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because window features can only be requested before
        // content is set, and BaseActivity sets the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Read after super.onCreate returns, so any code run from inside super.onCreate still sees
        // the default false.
        isSupportLog = getIntent().getBooleanExtra(KEY_ISSUPPORTLOG, false);
    }


    /** BaseActivity sets this layout, then calls initView and initData. */
    @Override
    protected int setLayoutId() {
        return R.layout.activity_main_web_blue;
    }

    @Override
    protected void initView() {
        // The WebView is set up before the other views are looked up; initData relies on webView,
        // mTitleBar, back and txt_title all being assigned here.
        webView = (WebView) findViewById(R.id.webview);
        initWebView();
        loading_nocontent = findViewById(R.id.loading_nocontent);
        loading_nocontent.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.title);
        // Cleared so the bar stays blank unless initData supplies a title.
        txt_title.setText("");
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);

        mBackTv = (TextView) findViewById(R.id.back_tv);
        mBackTv.setOnClickListener(this);

        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);

        rightBtn = (ImageButton) findViewById(R.id.rbtn);
        rightBtn.setOnClickListener(this);

        mCloseTv = (TextView) findViewById(R.id.close_tv);
        mCloseTv.setOnClickListener(this);

        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);

        mWebLayout = (RelativeLayout) findViewById(R.id.web_container);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "Android");
        webView.getSettings().setDomStorageEnabled(true);
        // Application cache limit of 1024 * 1024 * 8 = 8,388,608 bytes, kept under the app's
        // private cache directory set just below.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // setMixedContentMode exists only from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The dialog is built on this activity, so it needs the activity's window; the
                // handler is answered only from the button callbacks.
                AlertDialog.Builder builder = new AlertDialog.Builder(WebBlueActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                VdsAgent.loadUrl((View) webView, url);
                return true;
            }
        });

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(webView, chromeClient);
    }


    @Override
    protected void initData() {
        // With no param extra, nothing is loaded and the title stays blank.
        param = getIntent().getParcelableExtra(KEY_PARAM);
        if (param == null) {
            return;
        }
        if (!TextUtils.isEmpty(param.getTitle())) {
            /**
             * 蓝色背景布局处理。
             */
            if (param.getTitle().equals("如何获取amino")) {
                mTitleBar.setBackgroundColor(Color.parseColor("#8868EF"));
                back.setImageResource(R.drawable.white_back_icon);
            } else {
                txt_title.setText(param.getTitle());
            }
        }
        // An empty URL leaves the page blank, while the title handling above still applies.
        if (!TextUtils.isEmpty(param.getUrl())) {
            webView.loadUrl(param.getUrl());
            VdsAgent.loadUrl((View) webView, param.getUrl());
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the back id leads to an action here.
        if (v.getId() == R.id.back) {
            goBack();
        }
    }

    /**
     * Steps back through the WebView history first and closes the activity only when no history is
     * left. For example, after following two links, two presses return to the start page and a
     * third press closes it.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the hardware back key through the same history walk instead of finishing at once.
        goBack();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @JavascriptInterface
    public void OPEN_BROWER(String scheme) {
        Uri uri = Uri.parse(scheme == null ? "" : scheme);
        String s = uri.getScheme();
        if (!"http".equalsIgnoreCase(s) && !"https".equalsIgnoreCase(s)) {
            return;
        }
        Intent url = new Intent(Intent.ACTION_VIEW, uri);
        url.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            // If no app can handle the link, the exception is swallowed and nothing happens.
            startActivity(url);
        } catch (ActivityNotFoundException e) {
            // no browser available
        }
    }

    @Override
    public void finish() {
        super.finish();
        // destroy runs after super.finish and only if initView assigned webView; the WebView must
        // not be used after this.
        if (webView != null) {
            webView.destroy();
        }
    }

}
