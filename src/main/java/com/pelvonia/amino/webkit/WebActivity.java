/*
 * Shows a web page passed in by intent inside a WebView, adds an app title bar, and links the page
 * and the app in both directions. openLink packs a WebKitParam and display flags into an Intent.
 * initView reads the flags, sets up the window, title bars and WebView, and registers for EventBus
 * events; initData then reads the param, may append the atom query and loads the URL. The page
 * calls the app through the InKeJavaScript bridge, whose listener is set in initWebView. The app
 * answers by loading "javascript:sendInkeJsInfo(...)" URLs, built either inline or from EventBus
 * results. Back presses go through goBack, finish posts refresh events, and onDestroy unregisters
 * from EventBus before tearing the WebView down.
 */
package com.pelvonia.amino.webkit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.pelvonia.amino.base.BaseActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.dialog.BottomSheetUtil;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.financial.event.UploadAuthResultEvent;
import com.pelvonia.amino.financial.platform.WXAccount;
import com.pelvonia.amino.login.activty.WxCodeEvent;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mainpage.event.AnswerShareEvent;
import com.pelvonia.amino.mainpage.event.NewBieGiftShareEvent;
import com.pelvonia.amino.mainpage.event.QaPicDownSuccessEvent;
import com.pelvonia.amino.network.atom.AtomManager;
import com.pelvonia.amino.star.dialog.AnimationDialogManager;
import com.pelvonia.amino.star.dialog.BindPhoneDialog;
import com.pelvonia.amino.star.event.BindPhoneSuccessEvent;
import com.pelvonia.amino.star.event.RefreshAnswerRinkEvent;
import com.pelvonia.amino.star.event.UpdateMyInfoEvent;
import com.pelvonia.amino.star.event.UpdateMyStarEvent;
import com.pelvonia.amino.star.view.ShareWindow;
import com.pelvonia.amino.star.viewmodel.ShareViewModel;
import com.pelvonia.amino.util.AminoConfig;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.YMshareUtil;
import com.pelvonia.amino.util.route.AppSchemeConstants;
import com.pelvonia.amino.util.route.RouteCenter;
import com.pelvonia.amino.util.route.RouteUtil;
import com.pelvonia.amino.webkit.bridge.event.JSZmxyAuthSuccessEvent;
import com.pelvonia.amino.webkit.bridge.model.InkeJSSetTitleModel;
import com.pelvonia.amino.webkit.bridge.model.InkeJSWXCertificationModel;
import com.pelvonia.amino.webkit.bridge.model.InkeJavaScriptSetRightBtnModel;
import com.pelvonia.amino.webkit.bridge.model.InkeJavaScriptShareModel;
import com.pelvonia.amino.webkit.model.JSResultModel;
import com.pelvonia.amino.webkit.model.JSResultWXCertificationModel;
import com.pelvonia.amino.webkit.model.JSResultZMModel;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.json.Jsons;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick handles every title-bar view and picks the action from the view id.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * CODE_GUO_MAN and CODE_NEWBIE_GIFT are compared with mFrom. CODE_MY_STAR_EDIT and
     * CODE_MY_STAR_INFO are compared with the "code" entry of the param bundle in finish.
     */
    public static final int CODE_GUO_MAN = 2;
    public static final int CODE_NEWBIE_GIFT = 3;//新手礼包请求
    public static final int CODE_MY_STAR_EDIT = 10000;
    public static final int CODE_MY_STAR_INFO = 10001;
    /**
     * The bind-phone dialog is shown with this tag, and the BindPhoneSuccessEvent handler only
     * answers the page when the event carries the same tag. Both sides must stay equal.
     */
    private static String BIND_PHONE_DIALOG_TAG = "AccountSafeBind";
    private TextView right_txt;
    private ImageView iv_right;
    private ImageButton back, backTran;
    private TextView txt_title;
    private ProgressBar loading_progress;
    private View loading_nocontent;
    private WebView webView;
    /**
     * Registered with the WebView under the name "starJs". Page calls come in through it and are
     * sent on to the listener set in initWebView.
     */
    private InKeJavaScript javaScript;
    private Context mContext;
    private String mUrl;
    private DialogFragment circleDialog;
    /**
     * Null until initData reads it from the intent. onClick and the share-result callback use it
     * without a null check.
     */
    private WebKitParam param;
    private boolean isSupportLog = false;
    private boolean isBackDialog = false;
    private ShareViewModel shareViewModel;
    private ShareWindow shareWindow;
    /**
     * The origin code from the intent, 0 when absent. 1 keeps the screen on, and CODE_GUO_MAN and
     * CODE_NEWBIE_GIFT change the sharing behavior.
     */
    private int mFrom; //来源
    /**
     * Intent extra keys, written by openLink and openLinkNewTask and read back in initView and
     * initData.
     */
    private static final String KEY_ISSUPPORTLOG = "KEY_ISSUPPORTLOG";
    private static final String KEY_BACK_DIALOG = "KEY_BACK_DIALOG";
    private static final String KEY_FROM = "KEY_FROM";
    private static final String KEY_PARAM = "KEY_PARAM";
    private static final String KEY_IS_SHOW_BTN = "isShowBtn";

    /**
     * The page name sent to MobclickAgent in onResume and onPause, so start and end events pair
     * up.
     */
    private String mPageName = getClass().getSimpleName();
    /**
     * Set in onPause and consumed in onResume. The page is told to refresh only when it comes
     * back, never on the first resume.
     */
    private boolean needToFresh = false;
    /**
     * Becomes true once the page has set a right button. Until then, taps on right_txt are not
     * forwarded to the page.
     */
    private boolean isJsSetInfo = false;

    private RelativeLayout mTitleBarTran;
    private RelativeLayout mTitleBar, mWebLayout;
    private TextView mBackTv, mCloseTv;
    /**
     * Kept as a field so the activity's onActivityResult can pass chooser results to it.
     */
    private InsideWebChromeClient mInsideWebChromeClient;

    /**
     * A param bundle key that, when set and non-empty, replaces the page URL as the link to share.
     */
    public static final String KEY_SHARE_URL = "SHARE_URL";

    /**
     * Unlike the other overloads, this one starts with the share button hidden (isShowBtn false).
     */
    public static void openLink(Context context, String url, boolean needAtom) {
        WebKitParam param = new WebKitParam();
        param.setUrl(url);
        param.setNeedAtom(needAtom);
        openLink(context, param, false, false, false, 0);
    }

    public static void openLink(Context context, WebKitParam param) {
        openLink(context, param, false, true, false, 0);
    }

    public static void openLink(Context context, WebKitParam param, boolean isSupportLog) {
        openLink(context, param, isSupportLog, true, false, 0);
    }

    public static void openLink(Context context, WebKitParam param, boolean isSupportLog, boolean isShowBtn) {
        openLink(context, param, isSupportLog, isShowBtn, false, 0);
    }

    /**
     * All overloads end here. With FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of the
     * task receives the intent instead of a new one being created.
     */
    public static void openLink(Context context, WebKitParam param, boolean isSupportLog, boolean isShowBtn,
                                boolean isBackDialog, int from) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_PARAM, param);
        intent.putExtra(KEY_ISSUPPORTLOG, isSupportLog);
        intent.putExtra(KEY_IS_SHOW_BTN, isShowBtn);
        intent.putExtra(KEY_BACK_DIALOG, isBackDialog);
        intent.putExtra(KEY_FROM, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ContextCompat.startActivity(context, intent);
    }

    /**
     * 新起一个栈
     *
     * @param context
     * @param param
     */
    public static void openLinkNewTask(Context context, WebKitParam param) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_PARAM, param);
        intent.putExtra(KEY_IS_SHOW_BTN, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextCompat.startActivity(context, intent);
    }

    /**
     * INVISIBLE keeps the button's layout space, so the title does not shift.
     */
    public void hideShareBtn() {
        iv_right.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Registers for EventBus first, so events that arrive while the page loads are not missed. The
     * matching unregister is in onDestroy.
     */
    @Override
    protected void initView() {
        mContext = this;
        registerEventListener();
        isSupportLog = getIntent().getBooleanExtra(KEY_ISSUPPORTLOG, false);
        isBackDialog = getIntent().getBooleanExtra(KEY_BACK_DIALOG, false);
        boolean isShowBtn = getIntent().getBooleanExtra(KEY_IS_SHOW_BTN, true);

        // AdBlocker must be ready before InsideWebViewClient.shouldInterceptRequest calls
        // AdBlocker.isAd.
        AdBlocker.init(this);
        // Back-dialog mode runs fullscreen, swaps in the transparent title bar below, and goBack
        // asks for confirmation before closing.
        if (isBackDialog) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mFrom = getIntent().getIntExtra(KEY_FROM, 0);
        if (1 == mFrom) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        webView = findViewById(R.id.webview);
        initWebView();
        loading_progress = findViewById(R.id.loading_process_dialog_progressBar);
        // WebChromeClient reports progress from 0 to 100, so the bar's max is set to match.
        loading_progress.setMax(100);
        loading_nocontent = findViewById(R.id.loading_nocontent);
        loading_nocontent.setOnClickListener(this);
        txt_title = findViewById(butterknife.R.id.title);
        txt_title.setText("");
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        mBackTv = findViewById(R.id.back_tv);
        mBackTv.setOnClickListener(this);
        right_txt = findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        mCloseTv = findViewById(R.id.close_tv);
        mCloseTv.setOnClickListener(this);

        mTitleBar = findViewById(R.id.title_bar);
        mWebLayout = findViewById(R.id.web_container);

        iv_right = findViewById(R.id.iv_right);
        mTitleBarTran = findViewById(R.id.title_bar_tran);
        backTran = findViewById(R.id.back_tran);
        backTran.setOnClickListener(this);
        // GONE removes the button from layout. The page can still show it later through
        // setRightButton.
        if (!isShowBtn) {
            iv_right.setVisibility(View.GONE);
        }
        iv_right.setOnClickListener(this);

        // Only one of the two title bars is visible. back_tran is the back button of the
        // transparent bar.
        if (isBackDialog) {
            mTitleBar.setVisibility(View.GONE);
            mTitleBarTran.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBarTran.setVisibility(View.GONE);
        }

        // The ViewModel must exist before setupSubscribes observes its shareResult.
        shareViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(ShareViewModel.class);
        shareWindow = new ShareWindow(this);
        setupSubscribes();
    }

    @Override
    protected void initData() {
        // Without a param nothing loads and the page stays blank.
        param = getIntent().getParcelableExtra(KEY_PARAM);
        if (param == null) {
            return;
        }
        if (!TextUtils.isEmpty(param.getTitle())) {
            // This one title is not shown as text. Instead the bar gets a fixed color and a white
            // back icon. The progress bar hidden here is shown again by onProgressChanged on the
            // next progress update.
            if (param.getTitle().equals("如何获取amino")) {
                //如何获取amino
                loading_progress.setVisibility(View.GONE);
                mTitleBar.setBackgroundColor(Color.parseColor("#8868EF"));
                back.setImageResource(R.drawable.white_back_icon);
            } else {
                txt_title.setText(param.getTitle());
            }
        }

        if (!TextUtils.isEmpty(param.getUrl())) {
            mUrl = param.getUrl();
            if (param.isNeedAtom()) {
                //区分url中是否已包含?
                boolean isContains = mUrl.contains("?");
                mUrl += isContains ? "&" : "?";
                mUrl += AtomManager.getInstance().getAtom(false);
            }
            webView.loadUrl(mUrl);
            // Logs the URL as passed in, without the atom suffix.
            Log.d("shouldOverrideUrlLoading", param.getUrl());
        }
    }

    private void initWebView() {
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        // 8 MiB, that is 8,388,608 bytes of application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and above, where the setting exists. Compatibility mode lets some insecure
            // subresources load on secure pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        // Scripts cannot open new windows, and multiple windows are off, so the page stays in this
        // single WebView.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Appends a space and the client version to the default user agent, so the server can
        // identify the app build.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " "
                + AminoConfig.getClientVersion());
        mInsideWebChromeClient = new InsideWebChromeClient();
        InsideWebViewClient webViewClient = new InsideWebViewClient(this);
        webView.setWebChromeClient(mInsideWebChromeClient);
        webView.setWebViewClient(webViewClient);
        javaScript = new InKeJavaScript(webView, this);
        webView.addJavascriptInterface(javaScript, "starJs");
        javaScript.setJsListener(new InkeWebJsListener() {
            @Override
            public void setTopTitle(InkeJSSetTitleModel titleModel) {
                // A null model or null data clears the title instead of keeping the old one.
                if (titleModel != null && titleModel.data != null) {
                    txt_title.setText(titleModel.data.title);
                } else {
                    txt_title.setText("");
                }
            }

            @Override
            public void setRightButton(InkeJavaScriptSetRightBtnModel rightBtnModel) {
                isJsSetInfo = true;
                // buttonImageType 1 shows the image button and 0 shows the text button. Any other
                // value leaves both as they were, but isJsSetInfo is still set.
                if (rightBtnModel.data.buttonImageType == 1) {
                    right_txt.setVisibility(View.INVISIBLE);
                    iv_right.setVisibility(View.VISIBLE);
                } else if (rightBtnModel.data.buttonImageType == 0) {
                    iv_right.setVisibility(View.INVISIBLE);
                    right_txt.setVisibility(View.VISIBLE);
                    right_txt.setText(rightBtnModel.data.buttonText);
                }
            }

            @Override
            public void setShareInfo(InkeJavaScriptShareModel shareModel) {
            }

            @Override
            public void jsClosePage() {
                finish();
            }

            @Override
            public void setWXEmpowerModel(InkeJSWXCertificationModel wxCertificationModel) {
                // When the check fails, a dialog is shown and no login is started. The WxCodeEvent
                // handler further down sends a code back to the page as "bindWeChatResult".
                if (!WXAccount.INSTANCE.isWxInstalled()) {
                    DialogUtil.showInstallWXDialog(mContext,
                            GlobalContext.getString(R.string.share_fail_not_install_tip));
                } else {
                    WXAccount.INSTANCE.loginWithWeChat();
                }
            }

            @Override
            public void showBindPhoneDialog() {
                // Uses BIND_PHONE_DIALOG_TAG, so the BindPhoneSuccessEvent handler knows the
                // result belongs to this page.
                BindPhoneDialog bindPhoneDialog = BindPhoneDialog.newInstance("", true);
                bindPhoneDialog.show(getSupportFragmentManager(), BIND_PHONE_DIALOG_TAG);
            }

            @Override
            public void isAliPayInstalled(int code) {
                // Example: code 1 gives
                // javascript:sendInkeJsInfo('{"action":"isAlipayInstalled","data":{"code":1}}').
                // The JSON is passed as a quoted string here, while the EventBus handlers pass
                // Jsons.toJson output unquoted.
                String urlStr = "javascript:sendInkeJsInfo(" + "'{\"action\":" + "\"isAlipayInstalled\"," +
                        "\"data\":" + "{\"code\":" + code + "}}')";
                webView.loadUrl(urlStr);
            }

            @Override
            public void jsZMCertification(String url) {
                // Opens the given URL in a separate WebActivity task with the share button hidden.
                WebKitParam param = new WebKitParam();
                param.setUrl(url);
                openLinkNewTask(mContext, param);
            }
        });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_tran:
                this.goBack();
                break;
            case R.id.iv_right:
                // Newbie-gift shares use the bundle's KEY_SHARE_URL when it is non-empty,
                // otherwise the page URL. The event posted here comes back to this activity in
                // onNewBieGiftShareEvent, which opens the share window.
                if (mFrom == CODE_NEWBIE_GIFT) {
                    TrackerUtility.leaveTrace(this, "NewGiftShare");
                    MobclickAgent.onEvent(this, "NewGiftShare");
                    Bundle params = param.getParams();
                    String inShareUrl = param.getUrl();
                    if (null != params && params.containsKey(KEY_SHARE_URL)) {
                        String sUrl = params.getString(KEY_SHARE_URL);
                        if (!TextUtils.isEmpty(sUrl)) {
                            inShareUrl = sUrl;
                        }
                    }
                    NewBieGiftShareEvent event = new NewBieGiftShareEvent();
                    event.url = inShareUrl;
                    event.title = "StarStar【萌新限定礼包】大量掉落中！！";
                    event.image = "";
                    event.content = "新注册用户专享限时大礼包（含优惠券、星币等），精彩不容错过！";
                    EventBus.getDefault().post(event);
                } else {
                    // Sheet entries are the configured share items plus "copy link" at the end.
                    // Example: with 4 configured items, indexes 0 to 3 pass their index to
                    // postShare and index 4 copies the link.
                    List<String> shareStrArrays = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.web_share_items)));
                    shareStrArrays.add(getResources().getString(R.string.copy_link));

                    // Fallbacks: the title becomes "StarStar" when empty, the share URL becomes
                    // the param URL (without the atom suffix), and the content becomes the share
                    // URL.
                    String shareTitle = TextUtils.isEmpty(param.getTitle()) ? "StarStar" : param.getTitle();
                    String shareContent = null;
                    String shareImage = "";
                    String shareUrl = null;
                    Bundle params = param.getParams();
                    if (null != params) {
                        shareContent = params.getString("content");
                        shareImage = params.getString("image");
                        shareUrl = params.getString(KEY_SHARE_URL);
                    }

                    if (TextUtils.isEmpty(shareUrl)) {
                        shareUrl = param.getUrl();
                    }
                    if (TextUtils.isEmpty(shareContent)) {
                        shareContent = shareUrl;
                    }
                    // Copied into effectively final locals so the lambda below can capture them.
                    String finalShareUrl = shareUrl;
                    String finalShareImage = shareImage;
                    String finalShareContent = shareContent;
                    BottomSheetUtil bottomSheetUtil = new BottomSheetUtil(this).addSheetItem(shareStrArrays, which -> {
                        if (which == shareStrArrays.size() - 1) {
                            ClipData clipData = ClipData.newPlainText("", finalShareUrl);

                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(clipData);
                            HqToastUtils.showToast(getResources().getString(R.string.copy_success));
                        } else {
                            YMshareUtil.getInstance().postShare(this, which, shareTitle,
                                    finalShareContent, finalShareUrl, finalShareImage, 3);
                        }
                    });
                    //弹窗
                    bottomSheetUtil.show();
                }
                break;
            case R.id.right_txt:
                // Only pages that called setRightButton get the click event.
                if (isJsSetInfo) {
                    webView.loadUrl("javascript:sendInkeJsInfo(" + "'{\"action\":" +
                            "\"onTitleRightButtonClick\"}')");
                }
                break;
        }
    }

    /**
     * Empty URLs and URLs containing ".fund" close at once. Otherwise, history is walked back
     * unless the current URL contains one of the two checked host strings, in which case the
     * activity closes. With no history, back-dialog mode asks first and other modes close.
     */
    public void goBack() {
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)
                && !url.contains(".fund")) {
            if (webView.canGoBack()) {
                if (!webView.getUrl().contains("a.app.qq.com") && !webView.getUrl().contains("dilidili")) {
                    // The text button belonged to the page being left, so it is hidden. The
                    // previous page can set it again through the bridge.
                    right_txt.setVisibility(View.GONE);
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                if (isBackDialog) {
                    answerDialogClose();
                } else {
                    // When this is the only activity ActivityCollector tracks, the main page is
                    // started before finishing so a screen remains.
                    if (ActivityCollector.activities.size() == 1) {
                        MainPageActivity.start(this);
                    }
                    finish();
                }
            }
        } else {
            if (ActivityCollector.activities.size() == 1) {
                MainPageActivity.start(this);
            }
            finish();
        }
    }

    /**
     * 点击回答关闭弹窗
     */
    private void answerDialogClose() {
        // Cancel only dismisses. Confirm posts RefreshAnswerRinkEvent before finishing, so
        // listeners refresh while this page closes.
        DialogUtil.showIOSTwoAlertDialog(this,
                "真的要离开嘛\u053e\u2038\u053e ",
                "",
                true,
                "取消",
                "确定",
                new AminoDialogTwoButton.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(AminoDialogTwoButton alertDialog) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(AminoDialogTwoButton alertDialog) {
                        EventBus.getDefault().post(new RefreshAnswerRinkEvent());
                        alertDialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back presses use goBack instead of super, so web history is walked before the activity
        // closes.
        this.goBack();
    }

    /**
     * The URL is handed to an external ACTION_VIEW handler only when checkIntent finds one, which
     * avoids starting an intent that nothing can receive.
     */
    @JavascriptInterface
    public void OPEN_BROWER(String url) {
        Intent of = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (checkIntent(this, of)) {
            this.startActivity(of);
        }
    }

    @Override
    public void finish() {
        // getInt returns 0 when "code" is absent, so then neither update event is posted.
        if (null != param && param.getParams() != null) {
            int code = param.getParams().getInt("code");
            if (code == CODE_MY_STAR_EDIT) {
                EventBus.getDefault().post(new UpdateMyStarEvent());
            }
            if (code == CODE_MY_STAR_INFO) {
                EventBus.getDefault().post(new UpdateMyInfoEvent());
            }
        }
        // Every finish routes a "webview_dismissed" notification through RouteCenter before the
        // activity closes.
        RouteCenter.getInstance().gotoPage(this, "trivia://?pname=notification&noti_key=webview_dismissed&noti_payload={}");
        super.finish();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * 处理切换屏幕
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, as requested by onShowCustomView for fullscreen video, hides the status bar.
        // Portrait forces it back.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {
                //设置为显示
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            break;
            default:
                break;

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        needToFresh = true;
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            if (needToFresh) {
                // sendInkeJsInfo receives "pageWillAppearNeedRefresh" only after an onPause has
                // set needToFresh.
                webView.loadUrl("javascript:sendInkeJsInfo(" + "'{\"action\":" +
                        "\"pageWillAppearNeedRefresh\"}')");
            }
            needToFresh = false;
        }
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (circleDialog != null) {
            circleDialog.onStop();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no EventBus handler reaches the page while it is
        // torn down.
        removeEventListener();
        super.onDestroy();
        if (circleDialog != null) {
            circleDialog.onDestroy();
        }
        if (webView != null) {
            // Clears history, blanks the page, stops loading and detaches both clients so no
            // callback reaches the finished activity. Then destroys the view and nulls the field
            // so later null checks skip it.
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * webview的监听事件
     */

    private class InsideWebViewClient extends WebViewClient {
        /**
         * Soft reference, so the context can be cleared under memory pressure. Alipay URLs then
         * fall back to the default handling.
         */
        private SoftReference<Context> mSoftReferenceContext;
        /**
         * Caches AdBlocker's verdict per URL. It is concurrent because WebView calls
         * shouldInterceptRequest off the UI thread.
         */
        private Map<String, Boolean> loadedUrls = new ConcurrentHashMap<>();

        public InsideWebViewClient(Context context) {
            mSoftReferenceContext = new SoftReference<Context>(context);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Any SSL error cancels the load instead of proceeding.
            sslErrorHandler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            boolean ad;
            // The first request for a URL asks AdBlocker and stores the answer. Repeats read the
            // stored Boolean.
            if (!loadedUrls.containsKey(url)) {
                ad = AdBlocker.isAd(url);
                loadedUrls.put(url, ad);
            } else {
                ad = loadedUrls.get(url);
            }
            // Blocked URLs get an empty response. Others load normally.
            return ad
                    ? AdBlocker.createEmptyResource() :
                    super.shouldInterceptRequest(view, url);
        }

        /**
         * Checked in order: app-route URLs are consumed, app-line URLs are routed (on an
         * exception, checking continues), and Alipay URLs are handed to an external app. Returning
         * false lets the WebView load everything else itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d("shouldOverrideUrlLoading", url);
            if (RouteUtil.isaminoUrl(url)) {
                RouteUtil.parseIntentUrl(WebActivity.this, url);
                return true;
            }

            if (RouteUtil.isAppLineUrl(url)) {
                try {
                    RouteUtil.appLineToRouter(WebActivity.this, url);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppSchemeConstants.isAlipayUrl(Uri.parse(url))) {
                if (null == mSoftReferenceContext || null == mSoftReferenceContext.get()) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                try {
                    // gotoSchemePage catches its own exceptions, so this branch returns true even
                    // when no app could open the URL.
                    gotoSchemePage(mSoftReferenceContext.get(), url);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    private class InsideWebChromeClient extends WebChromeClient {
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        private View mCustomView;

        /**
         * A page calling window.close finishes the whole activity.
         */
        @Override
        public void onCloseWindow(WebView webView) {
            super.onCloseWindow(webView);
            finish();

        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            loading_progress.setVisibility(View.VISIBLE);
            loading_progress.setProgress(progress);

            // At 100 the bar is hidden and reset, so the next load starts from zero.
            if (progress == 100) {
                loading_progress.setVisibility(View.INVISIBLE);
                loading_progress.setProgress(0);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Page titles replace the bar title only on URLs containing "set-question". Other
            // pages keep the param title or one set through the bridge.
            if (view.getUrl().contains("set-question")) {
                if (!TextUtils.isEmpty(title)) {
                    txt_title.setText(title);
                }
            }
        }

        /**
         * Fullscreen views such as video. A second request while one is showing is declined at
         * once through its callback.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mWebLayout.addView(mCustomView, params);

            mCustomViewCallback = callback;
            webView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView and title bar are restored before the null check, so they come back even
            // when no custom view is tracked.
            webView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);

            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mCustomView, View.GONE);
            mWebLayout.removeView(mCustomView);
            // The WebView is told the custom view is gone before the reference is dropped.
            // Orientation then returns to portrait.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            super.onHideCustomView();
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Shows the requesting origin. Allow grants every resource the page asked for, and
            // deny refuses them all.
            DialogUtil.showIOSTwoAlertDialog(WebActivity.this,
                    request.getOrigin() + " 请求使用摄像头或麦克风",
                    "",
                    true,
                    "拒绝",
                    "允许",
                    new AminoDialogTwoButton.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(AminoDialogTwoButton alertDialog) {
                            request.deny();
                            alertDialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClicked(AminoDialogTwoButton alertDialog) {
                            request.grant(request.getResources());
                            alertDialog.dismiss();
                        }
                    });
        }

        //扩展浏览器上传文件
        private ValueCallback<Uri> uploadFile;
        /**
         * One pending callback of each kind. Each is answered and cleared in onActivityResult, so
         * the page can ask again.
         */
        private ValueCallback<Uri[]> uploadFiles;
        private Uri imageUri;
        private static final int CHOOSE_REQUEST_CODE = 36865;

        // 旧版WebView的文件选择回调
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadFile = valueCallback;
            openFileChooseProcess();
        }

        /**
         * Returning true means the page waits until onActivityResult calls filePathCallback.
         */
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            return true;
        }

        /**
         * 打开图片选择器
         */
        private void openFileChooseProcess() {
            // GET_CONTENT with CATEGORY_OPENABLE offers only images that can be opened as a
            // stream.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            intent.setType("image/*");//图片
            startActivityForResult(Intent.createChooser(intent, "Choose"), CHOOSE_REQUEST_CODE);
        }

        private void takePhoto() {
            // 指定拍照存储位置的方式调起相机
            File file = new File(Environment.getExternalStorageDirectory().getPath() +
                    "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
            imageUri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                imageUri = FileProvider.getUriForFile(WebActivity.this,
                        getPackageName() + ".fileprovider", file);
            }
        }

        /**
         * RESULT_OK with another request code leaves the callbacks pending. RESULT_CANCELED
         * answers both pending callbacks with null, whatever the request code. A chosen image is
         * delivered as a single URI, wrapped in a one-element array for the newer callback.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode != CHOOSE_REQUEST_CODE) return;
                //3.0---5.0----打开图片/相册
                if (uploadFile != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                //5.0-----打开文件/相册
                if (uploadFiles != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
        }
    }

    /**
     * Downloads are not saved in-app. The URL goes to an external viewer when one resolves, and
     * the other arguments are ignored.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (checkIntent(WebActivity.this, intent)) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * An empty text/plain response in UTF-8.
     */
    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main_web;
    }

    /**
     * The result callback is registered before postShare, so the result reaches it. For
     * CODE_GUO_MAN only a toast is shown. Otherwise a non-zero "star_id" from the param bundle
     * requests a share result, which setupSubscribes shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qaPicDownSuccessEvent(QaPicDownSuccessEvent event) {
        if (event == null || event.getFile() == null) {
            return;
        }
        File file = event.getFile();
        List<String> shareStrArrays = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.web_share_items)));
        //弹窗
        BottomSheetUtil bottomSheetUtil = new BottomSheetUtil(this).addSheetItem(shareStrArrays, which -> {
            YMshareUtil.getInstance().setOnShareResult(() -> {
                if (mFrom == CODE_GUO_MAN) {
                    HqToastUtils.showToast(R.string.share_success);
                } else {
                    if (param.getParams() == null) {
                        return;
                    }
                    int starId = param.getParams().getInt("star_id");
                    if (starId != 0) {
                        shareViewModel.getShareResult("answer_result", starId, 0, -1, "");
                    }
                }

            });
            YMshareUtil.getInstance().postShare(this, which, "", "", "",
                    "", file, 3, -1);
        });
        bottomSheetUtil.show();
    }

    /**
     * 答题结束分享回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswerShareEvent(AnswerShareEvent event) {
        if (event == null) {
            return;
        }
        // Answer-share events are passed straight to the share window.
        shareWindow.startShareAnswer(8, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewBieGiftShareEvent(NewBieGiftShareEvent event) {
        if (event == null) {
            return;
        }
        // Receives the event posted by onClick in newbie-gift mode.
        shareWindow.startShareAnswer(13, event);
    }

    private void setupSubscribes() {
        if (shareViewModel != null) {
            // Bound to this activity's lifecycle. Each emission shows the success toast, and the
            // coin animation runs only when gold is present.
            shareViewModel.shareResult.observe(this, shareResultModel -> {
                HqToastUtils.showToast(R.string.share_success);
                if (null != shareResultModel && shareResultModel.getGold() != null) {
                    new AnimationDialogManager().showAddCoinView(this, shareResultModel.getGold().getValue());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the chrome client first so pending file-chooser callbacks get their result.
        // After super, the share SDK also gets the result.
        mInsideWebChromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public boolean checkIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 applies no match filtering. The result is true when at least one activity can
        // take the intent.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);// 查询所有符合intent跳转目标应用类型的应用
        return infos.size() > 0;// 如果infos大于0，说明有符合条件的应用
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindPhoneSuccessEvent event) {
        // Events with another tag are ignored. A match always reports code 0 and an empty message
        // as "bindPhoneResult".
        if (BIND_PHONE_DIALOG_TAG.equals(event.tag)) {
            JSResultModel jsResultModel = new JSResultModel();
            jsResultModel.action = "bindPhoneResult";
            jsResultModel.data = new JSResultModel.JSResultData();
            jsResultModel.data.code = 0;
            jsResultModel.data.message = "";
            String url = "javascript:sendInkeJsInfo(" + Jsons.toJson(jsResultModel) + ")";
            webView.loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UploadAuthResultEvent uploadAuthResultEvent) {

        // Passes the event's code and message to the page unchanged as "idcertificationResult".
        JSResultModel jsResultModel = new JSResultModel();
        jsResultModel.action = "idcertificationResult";
        jsResultModel.data = new JSResultModel.JSResultData();
        jsResultModel.data.code = uploadAuthResultEvent.code;
        jsResultModel.data.message = uploadAuthResultEvent.message;
        String url = "javascript:sendInkeJsInfo(" + Jsons.toJson(jsResultModel) + ")";
        webView.loadUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JSZmxyAuthSuccessEvent event) {
        // Nothing happens while no URL is loaded. On either of the two checked provider pages the
        // activity closes. On any other page the event's map is sent as "zmxy".
        if (webView != null && webView.getUrl() != null) {
            if (webView.getUrl() != null
                    && webView.getUrl().startsWith("https://zmcustprod.zmxy.com.cn/certify/guide")) {
                finish();
            } else if (null != webView.getUrl()
                    && webView.getUrl().startsWith("https://render.alipay.com")) {
                finish();
            } else {
                JSResultZMModel jsResultModel = new JSResultZMModel();
                jsResultModel.action = "zmxy";
                jsResultModel.data = event.zmxymap;
                String url = "javascript:sendInkeJsInfo(" + Jsons.toJson(jsResultModel) + ")";
                webView.loadUrl(url);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxCodeEvent event) {
        if (event == null) {
            return;
        }
        // Sends the event's code to the page as "bindWeChatResult".
        JSResultWXCertificationModel jsResultModel = new JSResultWXCertificationModel();
        jsResultModel.action = "bindWeChatResult";
        jsResultModel.data = new JSResultWXCertificationModel.JSResultData();
        jsResultModel.data.code = event.getCode();
        String url = "javascript:sendInkeJsInfo(" + Jsons.toJson(jsResultModel) + ")";
        webView.loadUrl(url);
    }

    private void registerEventListener() {
        EventBus.getDefault().register(this);
    }

    private void removeEventListener() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转其他端
     *
     * @param context
     * @param url
     */
    public static void gotoSchemePage(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            //make sure it have the FLAG_ACTIVITY_NEW_TASK flag to start new Activity
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ContextCompat.startActivity(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
