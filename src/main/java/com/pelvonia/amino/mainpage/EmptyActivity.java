/*
 * Opens the URL from the "url" extra in a WebView, then captures the rendered page as a bitmap and
 * saves it to the gallery. On the first page finish, onPageFinished schedules the capture on the
 * main handler to run 1800 ms later. The save callback posts a QaPicDownSuccessEvent with the
 * file, or with null on failure. On success it also hides the loading view, shows a toast and
 * closes the activity. getLayoutId enables whole-document drawing first, so the capture can
 * include content outside the visible area.
 */
package com.pelvonia.amino.mainpage;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.bitmap.ImageUtils;
import com.pelvonia.amino.base.view.BaseLoadingView;
import com.pelvonia.amino.mainpage.event.QaPicDownSuccessEvent;
import com.pelvonia.amino.network.atom.PhoneInfoConfig;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

import imageloader.libin.com.images.callback.ImageDownLoadCallBack;
import imageloader.libin.com.images.loader.ImageLoader;
import imageloader.libin.com.images.utils.DownLoadImageService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class EmptyActivity extends BaseViewModelActivity<ShareViewModel> {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.activity_loading)
    BaseLoadingView activityLoading;
    private String mUrl;
    /**
     * Set on the first onPageFinished and never reset, so later page-finished callbacks cannot
     * schedule a second capture and save.
     */
    private boolean mCaptureScheduled;

    @Override
    protected Class<ShareViewModel> getViewModelClass() {
        return ShareViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        // The platform requires this call before any WebView is created, and it lets the capture
        // draw the whole page rather than only the visible part.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        return R.layout.activity_empty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mUrl = getIntent().getStringExtra("url");
        // With no URL the method returns before the loading view is shown or anything is loaded,
        // so no capture ever happens.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        activityLoading.show();
        // For one specific userAgent value the navigation bar is hidden and the page is shifted up
        // by a -15dp top margin, converted to pixels. The cast requires web_view's parent in the
        // layout to be a FrameLayout.
        if(PhoneInfoConfig.userAgent.equals("HUAWEIEVA-DL00")){
            hideBottomMenu();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
            lp.topMargin = DisplayUtil.dip2px(this, -15);
            webView.setLayoutParams(lp);
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, stored under the app's cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.loadUrl(mUrl);
        VdsAgent.loadUrl(webView, mUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mCaptureScheduled) {
                    return;
                }
                mCaptureScheduled = true;
                // capture the rendered page and save it to the gallery once it has settled
                ThreadPoolManager.getMainHandler().postDelayed(()->{
                    // Runs on the main thread; captureWebViewKitKat draws webView into a bitmap,
                    // which DownLoadImageService saves, with this activity as context.
                    Bitmap bitmap= ImageUtils.captureWebViewKitKat(webView);
                    DownLoadImageService service=new DownLoadImageService(EmptyActivity.this, bitmap,true,
                            "StarStar", new ImageDownLoadCallBack() {
                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap, File file) {
                                EventBus.getDefault().post(new QaPicDownSuccessEvent(file));
                                // runOnUiThread makes the hide run on the main thread whichever
                                // thread delivers this callback. activityLoading is null-checked
                                // because the binding's unbind clears it.
                                EmptyActivity.this.runOnUiThread(()->{
                                    if (activityLoading != null) {
                                        activityLoading.hide();
                                    }
                                });
                                HqToastUtils.showToast("\u56fe\u7247\u4fdd\u5b58\u6210\u529f\u8fa3\uff01\u8d76\u5feb\u79c0\u4e00\u79c0\u6218\u7ee9\u5427(\u0e51> \u706c <)\u06f6");
                                finish();
                        }

                        @Override
                        public void onDownLoadFailed() {
                            // On failure only the event is posted, with a null file; the loading
                            // view stays visible and the activity stays open.
                            EventBus.getDefault().post(new QaPicDownSuccessEvent(null));
                        }
                    });
                    ImageLoader.saveImageIntoGallery(service);
                },1800);
            }
        });
    }


    protected void hideBottomMenu() {
        // API 12 to 18 hide only the navigation bar. From API 19, IMMERSIVE_STICKY is added so the
        // bar stays hidden and a swipe shows it only briefly. Below API 12 nothing changes.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            if (v != null) {
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (decorView != null) {
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // webView may already be null here, since the binding's unbind sets it to null.
       if(webView != null){
           webView.destroy();
       }
    }
}
