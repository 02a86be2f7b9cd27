/*
 * Hosts a web page in an InKeWebView and bridges it to native features. The web and chrome clients
 * report title, progress, loading and close events through JsListener; these are posted to
 * InKeWebHandler and applied on the main thread. Page requests arrive as JsListener methods:
 * sharing, WeChat payment, login, image saving and title-bar control. Results from share SDKs,
 * EventBus events and the MessageDispatcher go back to the page as javascript:sendInkeJsInfo(...)
 * calls. The static openLink methods pack a WebKitParam into the intent; onCreate then runs
 * initView before setData, which reads that param, configures the views and loads the URL, and
 * onDestroy undoes the registrations and destroys the web view.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ixvivo.starstar.wxapi.WXPayEntryActivity;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.pelvonia.amino.financial.model.WxPaymentCreateModel;
import com.quavatro.cyvozo.business.login.event.PhoneBindResultEvent;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.pelvonia.amino.webkit.bridge.model.InkeJsLoginModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;
import com.pelvonia.amino.webkit.model.JSResultModel;
import com.pelvonia.amino.webkit.model.JSResultWXCertificationModel;
import com.pelvonia.amino.webkit.model.JSResultZMModel;
import com.quavatro.cyvozo.download.DownloadService;
import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.RequestParams;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayBillResult;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.webkit.share.UrlShareDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.base.AppContext;
import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.login.misc.LoginPlaceholder;
import pay.tagging.PageTag;
import pay.presenter.PayQueryApi;
import pay.repository.PayRepositoryImpl;
import pay.wechat.launch.WxPayManager;
import push.CrashFiles;
import app.util2.StringUtils;
import modules.app.core.common.text.UrlUtils;
import app.ui.dialog.DialogHelper;
import modules.app.core.common.widget.webkit.GiftWallNavigator;
import modules.app.core.common.widget.webkit.InKeWebChromeClient;
import modules.app.core.common.widget.webkit.InKeWebViewClient;
import modules.app.core.common.widget.webkit.JsListener;
import modules.app.core.common.widget.webkit.LinkDiffer;
import modules.app.core.common.widget.webkit.TitleRightButton;
import modules.app.core.common.widget.webkit.WebKitHelper;
import modules.app.core.common.widget.webkit.bridge.model.Base64ImageModel;
import modules.app.core.common.widget.webkit.bridge.model.DiamondRedeemModel;
import modules.app.core.common.widget.webkit.bridge.model.LivePreInfoModel;
import modules.app.core.common.widget.webkit.bridge.model.RedPocketImageModel;
import modules.app.core.common.widget.webkit.bridge.model.RightButtonModel;
import modules.app.core.common.widget.webkit.bridge.model.ShareInfoModel;
import modules.app.core.common.widget.webkit.bridge.model.TopTitleModel;
import modules.app.core.common.widget.webkit.bridge.model.WxEmpowerModel;
import modules.app.core.common.widget.webkit.event.AlipayInstalledEvent;
import json.JsonUtils;
import app.lib.core.framework.event.EmptyBean;
import app.room.model.KeyBundle;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.room.model.ParamsHolder;
import app.room.model.PayloadHolder;
import modules.app.core.mechanism.event.ShareResultEvent;
import modules.app.core.mechanism.event.WxShareTargetEvent;
import app.navigation2.ActivityLauncher;
import app.fresco.util.MediaFiles;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.tracking.ShareTracker;
import app.ui.common.qq.QqShareManager;
import app.login.LoginListenerAdapter;
import app.login.UserSessionManager;
import app.http.result.ApiResult;
import app.share.ShareParams;
import model.empty.GiftPlaceholderC;
import com.galleza.common.ui.app.annotation.Immerse;
import app.main.common.base.utils.DisplayUtils;
import app.live.shared.widget.ui.StatusBarUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;

import de.greenrobot.event.EventBus;

import kotlin.Unit;

import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

@Immerse(darkStatusBar = true, translucentStatus = true)
public class InKeWebActivity extends CyvoZoBaseActivity implements View.OnClickListener, LinkDiffer, JsListener {

    public static final String WX_WEBKIT = "dmwebkit";
    public static final String weixin = "weixin";
    public String shareDesc;
    public String shareImg;
    public String shareTitle;
    public String shareUrl;
    /**
     * Intent extra holding the needOpen flag from realOpenLink; onDestroy calls DMGT.relaunchApp
     * only when this is false.
     */
    private static final String EXTRA_FROM_LOGIN = "FromLogin";

    private static final String WEB_SECRET_PARAM = "n_e=1";
    /**
     * Copied from the WebKitParam in setData and not read again in this class.
     */
    private boolean allowCancelDown = false;
    private ImageButton back;
    private TitleRightButton rightBtn;
    private TextView txt_title;
    private Context mContext;
    private ProgressBar loading_progress;
    private View loading_nocontent;
    private TextView right_txt;
    private String downFileName;
    /**
     * Page type from WebKitParam; only type 4 shows the percentage progress bar in updateProgress,
     * and every other type hides it.
     */
    private int ViewType = 0;
    /**
     * Set when the intent gave no title, so titles the page reports through onReceivedTitle are
     * applied; otherwise the intent title stays fixed.
     */
    private boolean isNeedChangeTitle = false;
    /**
     * Becomes true once the page calls setRightButton; from then on taps on the right icon or text
     * go to the page instead of opening the native share dialog.
     */
    private boolean isJsSetInfo = false;
    /**
     * Created at field initialisation on the thread that builds the activity, so its messages run
     * on that thread's looper, the main one for an activity.
     */
    private InKeWebHandler mInKeWebHandle = new InKeWebHandler(this);
    /**
     * Share data for the no-argument shareAndMaiDian; filled by setShareInfo or replaced by a
     * PayloadHolder event that carries a titled share.
     */
    private ShareParams mEntity;
    /**
     * Cleared for transparent-navigation pages; while false, showLoading, hideLoading and
     * updateProgress all return without touching the bar.
     */
    private boolean showProgressBar = true;

    private InKeWebView webView;
    private ImageView mImageClose;

    private RelativeLayout mTitleBar;
    private RelativeLayout mWebLayout;
    /**
     * Status bar height in pixels, used as the title bar's resting top margin and, converted to
     * dp, as a URL parameter in loadUrl.
     */
    private int statusBarHeight;
    /**
     * Distance in pixels the title bar moves above the top edge when hidden; set to 22 dp in
     * initView.
     */
    private int titleBarHeight;
    /**
     * Status-bar style the page asked for in setActionBar; applied when the title bar finishes
     * hiding or is already gone.
     */
    private boolean darkStatus = true;

    private PayQueryApi mPayModel;
    private String mSoucreFrom;
    /**
     * Set by the web view client through onNeedBackHomePage; when true, leaving the page by back
     * also opens the main screen.
     */
    private boolean mBackHomepage = false;
    private InKeWebViewClient mWebviewClient;
    /**
     * Set in onPause so the next onResume tells the page to refresh; the first resume after
     * creation sends nothing.
     */
    private boolean needToFresh = false;
    private boolean mFromLogin = false;

    private UrlShareDialog mShareDialog;
    private IWXAPI wxApi;
    private MessageListener mWxShareListener;
    /**
     * True after the page supplies red-pocket image data; it makes WeChat share results also be
     * tracked through setEndShare. The no-argument share clears it.
     */
    private boolean isRedPocketShare;
    private RedPocketImageModel.ImageData shareRedPocketImageData;
    /**
     * Set from WxShareTargetEvent; picks platform "weixin" when true and "weixin_zone" otherwise
     * in share tracking.
     */
    private boolean isShareToWx;
    /**
     * Plain main-thread handler used for the title-bar show/hide delays and to return from the
     * image-saving worker thread.
     */
    private Handler mHandler = new Handler();
    private InKeWebChromeClient mInKeWebChromeClient;
    /**
     * Last login listener added by jsLogin, kept so onDestroy can remove it if no login completed
     * first.
     */
    private LoginListenerAdapter mLoginListener;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Looks up and wires every view that later methods use, so it must run before setData. The
     * progress bar max of 10000 matches updateProgress, which scales the 0-100 progress by 100.
     * Because the activity uses a translucent status bar, the title bar gets a top margin equal to
     * the status bar height so it sits just below it.
     */
    public void initView() {
        this.webView = (InKeWebView) this.findViewById(R.id.webview);
        this.loading_progress = (ProgressBar) this.findViewById(R.id.loading_process_dialog_progressBar);
        this.loading_progress.setMax(10000);
        this.loading_nocontent = this.findViewById(R.id.loading_nocontent);
        loading_nocontent.setOnClickListener(this);
        this.txt_title = (TextView) this.findViewById(androidx.media.R.id.title);
        this.txt_title.setText("");
        this.back = (ImageButton) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InKeWebActivity.this.onBackPressed();
            }
        });
        mImageClose = (ImageView) findViewById(R.id.iv_close);
        mImageClose.setOnClickListener(this);
        this.right_txt = (TextView) this.findViewById(R.id.right_txt);
        this.right_txt.setOnClickListener(this);
        this.rightBtn = new TitleRightButton((ImageButton) this.findViewById(R.id.rbtn));
        this.rightBtn.setOnClickListener(this);
        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mWebLayout = (RelativeLayout) findViewById(R.id.inke_web_container);
        titleBarHeight = DisplayUtils.dp2px(22);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        lp.topMargin = statusBarHeight;
        mTitleBar.setLayoutParams(lp);
    }

    /**
     * The hide animator is created once and reused. It moves the title bar's top margin from
     * statusBarHeight to -titleBarHeight over 250 ms, then sets it to GONE and applies the
     * requested status-bar style. For example, with a 60 px status bar and a 66 px offset, the
     * margin runs from 60 to -66.
     */
    private void animateHide() {
        if (null == mHideAnimator) {
            mHideAnimator = ValueAnimator.ofInt(statusBarHeight, -titleBarHeight);
            mHideAnimator.setDuration(250);
            mHideAnimator.addUpdateListener(animation -> moveTitleBarForHide(animation));
            mHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    mTitleBar.setVisibility(View.GONE);
                    StatusBarUtils.setStatusBarStyle(InKeWebActivity.this, darkStatus);
                }
            });
        }

        mHideAnimator.start();
    }

    /**
     * Reverse of animateHide: the margin moves from -titleBarHeight back to statusBarHeight. The
     * bar is made visible and the status bar set to dark style at the start, so it can be seen
     * while sliding in.
     */
    private void animateShow() {
        if (null == mShowAnimator) {
            mShowAnimator = ValueAnimator.ofInt(-titleBarHeight, statusBarHeight);
            mShowAnimator.setDuration(250);
            mShowAnimator.addUpdateListener(animation -> moveTitleBarForShow(animation));
            mShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationStart(Animator animation) {
                    StatusBarUtils.setStatusBarStyle(InKeWebActivity.this, true);
                    mTitleBar.setVisibility(View.VISIBLE);
                }
            });
        }

        mShowAnimator.start();
    }

    /**
     * Applied on every animation frame; writing the layout params back makes the RelativeLayout
     * re-lay out the bar at the new margin.
     */
    private void moveTitleBarForHide(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
        lp.topMargin = (int) animation.getAnimatedValue();
        mTitleBar.setLayoutParams(lp);
    }

    private void moveTitleBarForShow(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
        lp.topMargin = (int) animation.getAnimatedValue();
        mTitleBar.setLayoutParams(lp);
    }

    /**
     * Kept as fields so setActionBar can cancel a pending delayed post with removeCallbacks before
     * scheduling the other one.
     */
    private Runnable mHideTitleBarRunnable = () -> animateHide();

    private ValueAnimator mHideAnimator = null;
    private ValueAnimator mShowAnimator = null;

    private Runnable mShowTitleBarRunnable = () -> animateShow();

    /**
     * Drops pending handler messages first, so no queued title, progress or finish message reaches
     * a destroyed view. The web view is detached from its parent before destroy and nulled
     * afterwards, and the null checks elsewhere rely on that.
     */
    private void clearWebView() {

        if (mInKeWebHandle != null) {
            mInKeWebHandle.removeCallbacksAndMessages(null);
        }
        if (webView == null) {
            return;
        }

        // getParent() is cast straight to ViewGroup, so this expects the web view to still be
        // attached to a parent.
        ViewGroup parent = (ViewGroup) webView.getParent();
        parent.removeView(webView);
        webView.setJsListener(null);
        webView.clearAnimation();
        webView.clearChildFocus(webView);
        webView.clearDisappearingChildren();
        webView.clearFocus();
        webView.clearHistory();
        webView.clearMatches();
        webView.clearSslPreferences();
        webView.clearView();
        webView.onPause();
        webView.destroy();
        webView = null;
    }

    private void hideLoading() {
        if (loading_progress == null || !showProgressBar) {
            return;
        }
        loading_progress.setVisibility(View.GONE);
    }

    /**
     * Attaches this activity as the JsListener and installs new web and chrome clients, both given
     * this activity as callback target, plus a download listener. History and child views are
     * cleared first so a reused view starts empty. Returns early if the layout had no web view.
     */
    private void initWebView(Intent intent, boolean canLongClick) {
        if (webView == null) {
            return;
        }

        webView.clearView();
        webView.clearHistory();
        webView.removeAllViews();
        webView.setJsListener(this);
        mWebviewClient = new InKeWebViewClient(this, this, mSoucreFrom);
        webView.setWebViewClient(mWebviewClient);
        mInKeWebChromeClient = new InKeWebChromeClient(this, this);
        webView.setWebChromeClient(mInKeWebChromeClient);
        webView.setDownloadListener(new FileDownloadListener());
        // When the param forbids long clicks, a listener that returns true consumes every long
        // press, so the web view's default long-press handling never runs.
        if (!canLongClick) {
            webView.setLongClickable(true);
            webView.setOnLongClickListener(v -> true);
        }
    }

    @Override
    public void onNeedBackHomePage(boolean isNeed) {
        mBackHomepage = isNeed;
    }

    /**
     * Runs the URL through RequestParams, adding statusBarHeight in dp when UrlUtils asks for it,
     * and hides the no-content view before loading.
     */
    private void loadUrl(String url) {
        // the query may carry session data, so only the part before it is logged
        int queryStart = url == null ? -1 : url.indexOf('?');
        IKLog.i("InkeWebActivity WebView loadUrl:%s", queryStart >= 0 ? url.substring(0, queryStart) : url);
        RequestParams params = new RequestParams(url, false);
        if (UrlUtils.needsStatusBarParam(url))
            params.addParam("statusBarHeight", DensityUtils.pxToDp(this, statusBarHeight));
        url = params.buildUrl();
        loading_nocontent.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    public static void openLink(Context mContext, WebKitParam param) {
        if (UserSessionManager.getInstance().isVisitor()) {
            String url = param.getUrl();
            if (!url.contains("?")) {
                url = url + "?";
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                url = url + "&";
            }
            url = url + "isLogin=" + (UserSessionManager.getInstance().isVisitor() ? "0" : "1");
            param = new WebKitParam(url);
            realOpenLink(mContext, param);
        } else {
            realOpenLink(mContext, param);
        }
    }

    /**
     * Skips the visitor isLogin rewrite and passes needOpen through, which controls whether
     * onDestroy relaunches the app.
     */
    public static void openLinkNoLimit(Context mContext, WebKitParam param, boolean needOpen) {
        realOpenLink(mContext, param, needOpen);
    }

    private static void realOpenLink(Context mContext, WebKitParam param) {
        realOpenLink(mContext, param, false);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is added for non-activity contexts because Android requires a new
     * task when starting an activity from outside an activity.
     */
    private static void realOpenLink(Context mContext, WebKitParam param, boolean needOpen) {
        Intent intent = new Intent(mContext, InKeWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("WEBKIT_PARAMS", param);
        bundle.putBoolean(EXTRA_FROM_LOGIN, needOpen);
        intent.putExtras(bundle);
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityLauncher.startActivitySafely(mContext, intent);
    }

    /**
     * The isRegistered check keeps a repeat call from registering this activity twice on EventBus.
     * The WeChat share listener is created once and reused.
     */
    private void registerEventListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mWxShareListener == null) {
            mWxShareListener = new WxShareListener();
        }
        // 50000: share results coming back from WeChat
        MessageDispatcher.getInstance().register(50000, mWxShareListener);
    }

    /**
     * Mirrors registerEventListener, using the same 50000 key so the dispatcher drops the same
     * listener instance.
     */
    private void removeEventListener() {
        EventBus.getDefault().unregister(this);
        MessageDispatcher.getInstance().unregister(50000, mWxShareListener);
        mWxShareListener = null;
    }

    /**
     * Reads the WebKitParam from the intent and finishes at once if it or the extras are missing.
     * For URLs containing is_navi_opacity=true, the page fills the container and the title bar is
     * removed and re-added, becoming the last child and so drawn over the page with a transparent
     * background. The progress bar is switched off for good in that case. Fields like ViewType and
     * mSoucreFrom are set before initWebView, which hands mSoucreFrom to the web view client.
     */
    private void setData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            WebKitParam param = (WebKitParam) intent.getSerializableExtra("WEBKIT_PARAMS");
            if (param == null) {
                finish();
                return;
            }
            String title = param.getTitle();
            String url = "";
            downFileName = param.getDownFileName();
            ViewType = param.getType();
            allowCancelDown = param.isDownCancelAllow();
            shareImg = param.getShare_img();
            shareTitle = param.getShare_title();
            shareDesc = param.getShare_desc();
            mSoucreFrom = param.getFrom();
            mFromLogin = intent.getBooleanExtra(EXTRA_FROM_LOGIN, false);
            url = param.getUrl();

            if (!TextUtils.isEmpty(url) && url.contains("is_navi_opacity=true")) {
                mWebLayout.setBackgroundColor(Color.TRANSPARENT);
                mTitleBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                webView.setLayoutParams(layoutParams);
                mWebLayout.removeView(mTitleBar);
                mWebLayout.addView(mTitleBar);
                mTitleBar.setBackgroundColor(Color.TRANSPARENT);
                mTitleBar.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 16) {
                    mTitleBar.setBackground(getResources().getDrawable(R.drawable.acb));
                } else {
                    mTitleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.acb));
                }
                loading_progress.setVisibility(View.GONE);
                showProgressBar = false;
            }
            initWebView(intent, param.canLongClick);
            if (!StringUtils.isEmpty(title)) {
                this.updateTitle(title);
            } else {
                isNeedChangeTitle = true;
            }

            // The native share button appears only when the intent carried all three of image,
            // title and description.
            if (!StringUtils.isEmpty(shareImg) && !StringUtils.isEmpty(shareTitle) && !StringUtils.isEmpty(shareDesc)) {
                this.rightBtn.setVisibility(View.VISIBLE);
            }

            this.loadUrl(url);
        } else {
            finish();
        }
    }

    /**
     * 是否显示关闭按钮
     */
    private void showCloseBtn() {
        // The close button is shown only while the web view has history to go back to; on the
        // first page, back already closes the activity.
        if (webView == null) {
            return;
        }
        if (webView.canGoBack()) {
            if (mImageClose != null && !mImageClose.isShown()) {
                mImageClose.setVisibility(View.VISIBLE);
            }
        } else {
            if (mImageClose != null && mImageClose.isShown()) {
                mImageClose.setVisibility(View.GONE);
            }
        }
    }

    private void showLoading() {
        if (loading_progress == null || !showProgressBar) {
            return;
        }
        loading_progress.setVisibility(View.VISIBLE);
    }

    /**
     * Progress arrives as 0-100 and is scaled to the bar's 0-10000 range. For page type 4,
     * progress 50 sets the bar to 5000 and keeps it visible, while 100 gives 10000, equal to the
     * max, and hides it. Other page types just hide the bar.
     */
    private void updateProgress(int progress) {
        if (loading_progress == null || !showProgressBar) {
            return;
        }
        if (ViewType == 4) {
            if (progress * 100 == loading_progress.getMax()) {
                loading_progress.setVisibility(View.GONE);
            } else {
                loading_progress.setVisibility(View.VISIBLE);
                loading_progress.setProgress(progress * 100);
            }
        } else {
            loading_progress.setVisibility(View.GONE);
        }
    }

    private void updateTitle(String title) {
        if (txt_title == null) {
            return;
        }
        if (!StringUtils.isEmpty(title)) {
            this.txt_title.setText(title);
        }
    }


    /**
     * Moves web-client callbacks onto the handler's thread and applies them to the activity. It
     * holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity alive. Any message that arrives after the activity is collected is dropped.
     */
    public static class InKeWebHandler extends Handler {
        private WeakReference<InKeWebActivity> mWeakReference;
        public static final int UPDATE_TITLE = 0x1;
        public static final int UPDATE_PROGRESS = 0x2;
        public static final int HIDE_LOADING = 0x3;
        public static final int SHOW_LOADING = 0x4;
        public static final int FINISH = 0x5;
        public static final int SHOW_CLOSE_BTN = 0x6;

        public InKeWebHandler(InKeWebActivity mActivity) {
            mWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference == null || mWeakReference.get() == null) {
                return;
            }
            InKeWebActivity mActivity = mWeakReference.get();
            Bundle bundle = msg.getData();

            switch (msg.what) {
                case UPDATE_TITLE:
                    if (bundle != null) {
                        String title = bundle.getString("title");
                        if (!TextUtils.isEmpty(title)) {
                            mActivity.updateTitle(title);
                        }
                    }
                    break;
                case UPDATE_PROGRESS:
                    if (bundle != null) {
                        mActivity.updateProgress(bundle.getInt("newProgress"));
                    }
                    break;
                case HIDE_LOADING:
                    mActivity.hideLoading();
                    break;
                case SHOW_LOADING:
                    mActivity.showLoading();
                    break;
                case FINISH:
                    mActivity.finish();
                    break;
                case SHOW_CLOSE_BTN:
                    mActivity.showCloseBtn();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Each callback below only queues a message; the UI change happens later in
     * InKeWebHandler.handleMessage.
     */
    @Override
    public void onHideLoading() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(InKeWebHandler.HIDE_LOADING);
        }
    }

    /**
     * Page titles are forwarded only when no fixed title came from the intent; empty titles are
     * ignored.
     */
    @Override
    public void onReceivedTitle(String title) {
        if (mInKeWebHandle != null && isNeedChangeTitle && !StringUtils.isEmpty(title)) {
            Message msg = new Message();
            msg.what = InKeWebHandler.UPDATE_TITLE;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            msg.setData(bundle);
            mInKeWebHandle.sendMessage(msg);
        }
    }

    /**
     * Unlike its siblings this has no null check, relying on mInKeWebHandle being set at field
     * initialisation.
     */
    @Override
    public void onProgressChanged(int newProgress) {
        Message msg = new Message();
        msg.what = InKeWebHandler.UPDATE_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("newProgress", newProgress);
        msg.setData(bundle);
        mInKeWebHandle.sendMessage(msg);
    }

    @Override
    public void onFinish() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(InKeWebHandler.FINISH);
        }
    }

    @Override
    public void onStartLoading() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(InKeWebHandler.SHOW_LOADING);
        }
    }

    @Override
    public void onShowCloseBtn() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(InKeWebHandler.SHOW_CLOSE_BTN);
        }

    }

    /**
     * Stamps the page's red-pocket data with this page's source and marks the next WeChat share
     * results for tracking; null models or data are ignored.
     */
    @Override
    public void setShareRedPocketImageInfo(RedPocketImageModel imageModel) {
        if (imageModel != null && imageModel.data != null) {
            imageModel.data.from = mSoucreFrom;
            shareRedPocketImageData = imageModel.data;
            isRedPocketShare = true;
        }
    }

    /**
     * The three Func0 suppliers read the session freshly on each call. The "before" uid and sid
     * strings are captured now, and the listener captures the "after" ones when login completes,
     * so each can be swapped in the page's URL.
     */
    @Override
    public void jsLogin(final InkeJsLoginModel mModel) {
        ServiceLocator.get(LoginCallback.class).onAccountUnbound(AppContext.getAppContext(), "WEB");


        final Func0<String> UID = () -> "uid=" + UserSessionManager.getInstance().getUid();
        final Func0<String> SID = () -> "sid=" + UserSessionManager.getInstance().getSessionId();
        final Func0<String> LOGIN = () -> "isLogin=" + 1;

        final String oldUid = UID.call();
        final String oldSid = SID.call();
        // Runs after any login. If the user is still a visitor it returns and stays registered for
        // a later login. Otherwise it URL-decodes the page's URL and replaces the old uid and sid
        // pairs and isLogin=0 with current values, for example "uid=0&sid=a&isLogin=0" to
        // "uid=42&sid=b&isLogin=1". It then reloads with history clearing requested and removes
        // itself.
        LoginListenerAdapter loginListener = new LoginListenerAdapter() {
            @Override
            public void afterLogin() {
                super.afterLogin();
                if (UserSessionManager.getInstance().isVisitor()) return;
                WebKitParam param = new WebKitParam(null);
                String url = mModel.data.url;
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String newUid = UID.call();
                String newSid = SID.call();
                String newLogin = LOGIN.call();
                url = url.replace(oldUid, newUid);
                url = url.replace(oldSid, newSid);
                url = url.replace("isLogin=0", newLogin);

                param.setUrl(url);
                if (mWebviewClient != null) mWebviewClient.setNeedClearHistory(true);
                loadUrl(url);
                UserSessionManager.getInstance().removeListener(this);
            }
        };
        UserSessionManager.getInstance().addListener(loginListener);
        mLoginListener = loginListener;
    }

    @Override
    public void jsClosePage() {
        finish();
    }

    /**
     * Requires WeChat installed and a support level of at least 0x22000001, showing a toast
     * otherwise. It then creates the payment on the server and sends the pay request through
     * WxPayManager.
     */
    @Override
    public void jsPay(InkeJavaScriptPayModel model) {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(AppContext.getString(R.string.a4y));
            return;
        }
        boolean flag = false;
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion >= 0x22000001) {
            flag = true;
        }
        if (!flag) {
            ToastUtils.show(AppContext.getString(R.string.g3));
            return;
        }
        if (mContext == null || model == null || model.data == null) {
            return;
        }

        // The filter records a tracking event with the server code for every response, then lets
        // through only successful results whose data has dm_error 0. Code 2008 shows the server
        // message. Code 604 shows it, logs the user out and asks for login, and any other failure
        // shows a generic toast.
        mPayModel.createWxPayment(model.data.payType, "weixin", model.data.productId, model.data.productName, 0).filter(new Func1<ApiResult<WxPaymentCreateModel>, Boolean>() {
            @Override
            public Boolean call(ApiResult<WxPaymentCreateModel> result) {
                TrackPayBillResult trackPayBillResult = new TrackPayBillResult();
                trackPayBillResult.err_code = String.valueOf(result.getCode());
                Trackers.getInstance().sendTrackData(trackPayBillResult);
                WxPaymentCreateModel data = result.getData();
                if (result.success && data != null && data.dm_error == 0) {
                    return true;
                }
                int code = result.getCode();
                String msg = result.getMessage();
                if (code == 2008) {
                    ToastUtils.show(msg);
                } else if (604 == result.getCode()) {
                    ToastUtils.show(msg);
                    UserSessionManager.getInstance().logout();
                    ServiceLocator.get(LoginCallback.class).onLoginPrompt(mContext);
                } else {
                    ToastUtils.show(AppContext.getString(R.string.fy));
                }
                return false;
            }
        }).subscribe(new Subscriber<ApiResult<WxPaymentCreateModel>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.show(AppContext.getString(R.string.fy));
            }

            @Override
            public void onNext(ApiResult<WxPaymentCreateModel> result) {
                if (result == null || !result.isSuccess() || result.getData() == null) {
                    return;
                }
                WxPaymentCreateModel obj = result.getData();
                // The server order id is stored in WXPayEntryActivity's static field before the
                // request is sent.
                WXPayEntryActivity.orderId = obj.order;
                if (mContext == null) {
                    return;
                }
                WxPayManager.getInstance(mContext).sendPayRequest(obj, 0);
            }
        });

    }

    /**
     * Opens the share dialog for the given params with the page source as extra text; unlike the
     * no-argument form it leaves the red-pocket flag as it is.
     */
    public void shareAndMaiDian(ShareParams mEntity) {
        if (mEntity == null) {
            return;
        }
        mEntity.extraText = mSoucreFrom;
        gotoWebShareDialog(InKeWebActivity.this, mEntity);
    }

    /**
     * Used by the native right button and SNS events; clears the red-pocket flag so a plain share
     * is not tracked as a red-pocket share.
     */
    public void shareAndMaiDian() {
        if (mEntity == null) {
            return;
        }
        isRedPocketShare = false;
        mEntity.extraText = mSoucreFrom;
        gotoWebShareDialog(InKeWebActivity.this, mEntity);
    }

    /**
     * Copies every field from the page's share data into the reusable mEntity, creating it on
     * first use, and opens the share dialog right away.
     */
    @Override
    public void setShareInfo(ShareInfoModel shareInfoModel) {
        if (mEntity == null) {
            mEntity = new ShareParams();
        }
        mEntity.title = shareInfoModel.data.title;
        mEntity.imageUrl = shareInfoModel.data.imageUrl;
        mEntity.targetUrl = shareInfoModel.data.targetUrl;
        mEntity.summary = shareInfoModel.data.summary;
        mEntity.imageUrls = shareInfoModel.data.imageUrls;
        mEntity.extraUrl = shareInfoModel.data.extraUrl;
        mEntity.extraItems = shareInfoModel.data.extraItems;
        shareAndMaiDian(mEntity);
    }

    @Override
    public void updateLivePreInfo(LivePreInfoModel model) {
        LivePreInfoModel.LivePreInfoData data = model.data;
    }

    @Override
    public void redeemDiamondCallBack(DiamondRedeemModel result) {
        if (result != null && result.result != null) {
            result.result.execute();
        }
    }

    /**
     * If storage permission is already granted, a non-empty image is decoded and saved on a worker
     * thread; without permission an explanation dialog is shown, and its action asks for the
     * permission with request code 1001. This call does not retry the save after permission is
     * granted.
     */
    @Override
    public void saveBase64ToBitmap(Base64ImageModel model) {
        String imgStr = model.data.base64;
        if (InkePermission.hasPermissions(AlertDialogUtils.storage)) {
            if (!TextUtils.isEmpty(imgStr)) {
                ThreadUtil.INST.execute(() -> saveBase64Image(model));
            }
        } else {
            PermissionHelper.showPermissionDialog(this, PermissionHelper.getStorageTip(), this::requestStoragePermission);
        }
    }

    /**
     * Returns null as the Kotlin Unit value expected by the dialog callback.
     */
    private Unit requestStoragePermission() {
        InkePermission.requestPermissions(this, AppContext.getString(R.string.bl), 1001, AlertDialogUtils.storage);
        return null;
    }

    /**
     * Runs off the main thread. The file gets a unique name from the current millisecond time
     * under the camera directory, and the result is posted back through mHandler so the
     * media-store update and toast run on the main thread.
     */
    private void saveBase64Image(Base64ImageModel model) {
        try {
            byte[] bytes = Base64.decode(model.data.base64, Base64.DEFAULT);
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            String pathName = MediaFiles.getCameraDirectory() + File.separator + "PHOTO_" + System.currentTimeMillis() + ".jpg";
            boolean isSave = MediaFiles.saveBitmapToPath(image, pathName, Bitmap.CompressFormat.JPEG, true);
            mHandler.post(() -> showSaveImageResult(isSave, pathName));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("\u4fdd\u5b58\u5931\u8d25");
        }
    }

    private void showSaveImageResult(boolean isSave, String pathName) {
        if (isSave) {
            MediaFiles.addToMediaStore(this, pathName);
            ToastUtils.show("\u5df2\u4fdd\u5b58\u5230\u7cfb\u7edf\u76f8\u518c");
        } else {
            ToastUtils.show("\u4fdd\u5b58\u5931\u8d25");
        }
    }

    /**
     * A missing model or missing data clears the title rather than keeping the old one.
     */
    @Override
    public void setTopTitle(TopTitleModel model) {
        if (model != null && model.data != null) {
            txt_title.setText(model.data.title);
        } else {
            txt_title.setText("");
        }
    }

    @Override
    public void openPrinoLia(int tabIndex, int roomId) {
        GiftWallNavigator.open(this, tabIndex, roomId);
    }

    /**
     * Type 1 shows the icon button and type 0 the text button with the page's text; any other type
     * leaves both as they were, yet still routes later taps to the page.
     */
    @Override
    public void setRightButton(RightButtonModel model) {
        isJsSetInfo = true;
        if (model.data.type == 1) {
            right_txt.setVisibility(View.INVISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
        } else if (model.data.type == 0) {
            rightBtn.setVisibility(View.INVISIBLE);
            right_txt.setVisibility(View.VISIBLE);
            right_txt.setText(model.data.text);
        }
    }

    @Override
    public void onLoadShareUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            this.shareUrl = url;
        }
    }

    @Override
    public void onInitTitlebar() {
        right_txt.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * The right icon either tells the page it was tapped, when the page configured it, or opens
     * the native share dialog. The text button does nothing until the page has configured it.
     * Tapping the no-content view reloads the web view's original URL.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.rbtn:
                if (isJsSetInfo) {
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')");
                } else {
                    shareAndMaiDian();
                }
                break;
            case R.id.right_txt:
                if (isJsSetInfo) webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')");
                break;
            case R.id.loading_nocontent:
                if (webView != null) {
                    webView.loadUrl(webView.getOriginalUrl());
                }
                break;
            default:
                break;
        }

    }

    /**
     * Title-bar changes are delayed until 300 ms after onStart. For example, a request 120 ms
     * after start waits 180 ms, and one at 500 ms runs at once. Any pending opposite change is
     * removed and its animator cancelled. A request matching an animation already running is
     * ignored. Hiding a bar that is already GONE only updates the status-bar style.
     */
    @Override
    public void setActionBar(InkeJavaScriptActionBarModel model) {
        darkStatus = model.data.darkStatus;
        long visibleTime = 300;
        long pastTime = System.currentTimeMillis() - mPageStartTime;
        if (model.data.show) {
            mHandler.removeCallbacks(mHideTitleBarRunnable);
            mHandler.removeCallbacks(mShowTitleBarRunnable);
            if (mHideAnimator != null && mHideAnimator.isRunning()) {
                mHideAnimator.cancel();
            }
            if (mShowAnimator != null && mShowAnimator.isRunning()) {
                return;
            }
            long waitTime = visibleTime - pastTime;
            mHandler.postDelayed(mShowTitleBarRunnable, waitTime >= 0 ? waitTime : 0);
        } else {
            long waitTime = visibleTime - pastTime;
            waitTime = waitTime >= 0 ? waitTime : 0;
            mHandler.removeCallbacks(mHideTitleBarRunnable);
            mHandler.removeCallbacks(mShowTitleBarRunnable);
            if (mShowAnimator != null && mShowAnimator.isRunning()) {
                mShowAnimator.cancel();
            }

            if (mTitleBar != null && mTitleBar.getVisibility() == View.GONE) {
                StatusBarUtils.setStatusBarStyle(this, darkStatus);
                return;
            }

            if (mHideAnimator != null && mHideAnimator.isRunning()) {
                return;
            }
            mHandler.postDelayed(mHideTitleBarRunnable, waitTime);
        }
    }

    @Override
    public void followAnchor() {
    }

    /**
     * A new dialog is built for each share and kept in mShareDialog, whose share type
     * callbackH5ShareResult reads later.
     */
    private void gotoWebShareDialog(Activity mActivity, ShareParams entity) {
        mShareDialog = new UrlShareDialog(mActivity);
        mShareDialog.show();
        mShareDialog.shareView.setShareItem(entity);
    }

    /**
     * Any download the page starts is handed to DownloadService with a toast, and the activity
     * then finishes on the UI thread.
     */
    public class FileDownloadListener implements DownloadListener {

        private FileDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long len) {
            ToastUtils.show(InKeWebActivity.this.getResources().getString(R.string.a9));
            DownloadService.startDownload(InKeWebActivity.this.getApplicationContext(), url);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InKeWebActivity.this.finish();
                }
            });
        }
    }

    /**
     * Without WeChat a dialog is shown; otherwise a WeChat login is started through WXAccount.
     */
    @Override
    public void setWXEmpowerModel(WxEmpowerModel model) {
        if (!WXAccount.getInstance(this).isWeChatInstalled()) {
            DialogHelper.showWeixinDialog(InKeWebActivity.this, AppContext.getString(R.string.a4o));
        } else {
            WXAccount.getInstance(this).login();
        }
    }

    /**
     * Back first walks the web history. Only on the first page does it leave, opening the main
     * screen first when the source is new_user_guide or the client asked for it. Exceptions are
     * caught and printed so a failing back press does not crash the activity.
     */
    @Override
    public void onBackPressed() {
        IKLog.e("onBackPressed.......");
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            } else {
                if ("new_user_guide".equals(mSoucreFrom)) {
                    DMGT.openIntentOrMain(this, null);
                    finish();
                }
                if (mBackHomepage) {
                    DMGT.openIntentOrMain(this, null);
                }
                super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The hardware back key is consumed here and sent through the same onBackPressed logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            IKLog.e("onKeyDown.......");

            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * wxApi and mPayModel are created before setData loads the page, since jsPay uses both. Event
     * listeners are registered after the page starts loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setProgressBarVisibility(false);
        setContentView(R.layout.w7);

        WebKitHelper.init(this);
        overridePendingTransition(R.anim.b7, R.anim.ae);
        this.mContext = this;
        this.wxApi = WXAPIFactory.createWXAPI(this, WXAccount.getAppId());
        mPayModel = new PayRepositoryImpl();

        initView();
        setData();
        registerEventListener();
    }

    /**
     * Overrides the exit animation for every close path, including calls from InKeWebHandler and
     * jsClosePage.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.ae, R.anim.b8);
    }

    /**
     * Unregisters listeners and destroys the web view before super. Unless the intent's FromLogin
     * flag was true, it calls DMGT.relaunchApp.
     */
    @Override
    public void onDestroy() {
        IKLog.e("onDestroy.......");

        removeEventListener();
        clearWebView();
        if (mLoginListener != null) {
            UserSessionManager.getInstance().removeListener(mLoginListener);
            mLoginListener = null;
        }

        if (!mFromLogin) {
            DMGT.relaunchApp(InKeWebActivity.this);
        }
        super.onDestroy();
    }

    /**
     * Only a resume that follows onPause asks the page to refresh itself; the flag is reset
     * afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needToFresh) {
            String js = "javascript:sendInkeJsInfo('{\"action\":\"pageWillAppearNeedRefresh\"}')";
            webView.loadUrl(js);
        }
        needToFresh = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        needToFresh = true;
    }

    /**
     * Records the start time that setActionBar uses for its 300 ms delay.
     */
    @Override
    public void onStart() {
        IKLog.e("onStart.......");
        super.onStart();

        mPageStartTime = System.currentTimeMillis();
    }

    private long mPageStartTime;

    /**
     * Request codes 10103 and 10104 go to the Tencent SDK with qqShareListener, which also handles
     * the result data on RESULT_OK. A successful request code 1 reloads the page. Every result is
     * also passed to the chrome client.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.webView.reload();
        }
        if (mInKeWebChromeClient != null)
            mInKeWebChromeClient.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Needs both a live web view and a share dialog, since the platform comes from the dialog's
     * last share type. The page gets result 1 or 0 with the platform name; share types outside 1-5
     * send nothing.
     */
    public void callbackH5ShareResult(boolean result) {
        if (webView == null) return;
        if (mShareDialog == null) return;
        // 1 qq, 2 qzone, 3 wechat, 4 moments, 5 weibo
        if (result) {
            switch (mShareDialog.getShareType2()) {
                case 4:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"moments\"}}')");
                    break;
                case 3:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"wechat\"}}')");
                    break;
                case 1:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qq\"}}')");
                    break;
                case 2:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qzone\"}}')");
                    break;
                case 5:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"weibo\"}}')");
                    break;
            }
        } else {
            switch (mShareDialog.getShareType2()) {
                case 2:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qzone\"}}')");
                    break;
                case 5:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"weibo\"}}')");
                    break;
                case 1:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qq\"}}')");
                    break;
                case 4:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"moments\"}}')");
                    break;
                case 3:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"wechat\"}}')");
                    break;
            }
        }
    }

    /**
     * A share carrying a title becomes the right button's share data and shows the button; an SNS
     * holder then opens the share dialog at once.
     */
    public void onEventMainThread(PayloadHolder holder) {
        if (holder == null) return;
        ShareParams share = holder.getPayload();

        if (share != null && !TextUtils.isEmpty(share.title) && rightBtn != null) {
            this.mEntity = share;
            rightBtn.setVisibility(View.VISIBLE);
        }
        if (holder.isSNS()) {
            shareAndMaiDian();
        }
    }

    public void onEventMainThread(LoginPlaceholder holder) {
        LogUploadManager.getInstance().startUpload(this, "YOUR_APP_ID", "0", CrashFiles.logFilePaths(), R.drawable.lp);
    }

    public void onEventMainThread(WxShareTargetEvent holder) {
        if (holder != null) {
            isShareToWx = holder.flag;
        }
    }

    public void onEventMainThread(EmptyBean holder) {
    }

    /**
     * Passes the share result straight on to the page.
     */
    public void onEventMainThread(ShareResultEvent holder) {
        if (holder != null) {
            if (holder.flag) {
                callbackH5ShareResult(true);
            } else {
                callbackH5ShareResult(false);
            }
        }
    }

    /**
     * Tells the page payment succeeded; status is always 1 here.
     */
    public void onEventMainThread(GiftPlaceholderC event) {
        if (webView != null) {
            String js = "javascript:sendInkeJsInfo('{\"action\":\"payResult\",\"data\":{\"status\":" + 1 + "}}')";
            webView.loadUrl(js);
        }
    }

    /**
     * If the page shown starts with either hard-coded address prefix, the activity just closes.
     * Otherwise the holder's params are sent to the page as a "zmxy" action.
     */
    public void onEventMainThread(ParamsHolder holder) {
        if (webView != null && webView.getUrl() != null) {

            if (webView.getUrl().startsWith("https://zmcustprod.zmxy.com.cn/certify/guide")) {
                finish();
                return;
            }
            if (webView.getUrl().startsWith("https://render.alipay.com")) {
                finish();
                return;
            }

            JSResultZMModel zmModel = new JSResultZMModel();
            zmModel.action = "zmxy";
            zmModel.data = holder.params;
            // JsonUtils output is passed as a JSON object literal, not a quoted string as in the
            // fixed-text calls.
            String js = "javascript:sendInkeJsInfo(" + JsonUtils.toJson(zmModel) + ")";
            webView.loadUrl(js);

        }
    }

    /**
     * Only the "get_weixin_code" key is handled: the token from the bundle goes to the page as
     * bindWeChatResult. Other keys and a null bundle are ignored.
     */
    public void onEventMainThread(KeyBundle keyBundle) {
        if (keyBundle == null) return;
        switch (keyBundle.key) {
            case "get_weixin_code":

                Bundle data = keyBundle.bundle;
                if (data != null) {
                    String code = data.getString("_wxapi_sendauth_resp_token");
                    JSResultWXCertificationModel model = new JSResultWXCertificationModel();
                    model.action = "bindWeChatResult";
                    model.data = new JSResultWXCertificationModel.JSResultData();
                    model.data.code = code;
                    String js = "javascript:sendInkeJsInfo(" + JsonUtils.toJson(model) + ")";
                    webView.loadUrl(js);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sends the bind status and message to the page. This uses webView without a null check, as do
     * the next two handlers.
     */
    public void onEventMainThread(PhoneBindResultEvent event) {
        JSResultModel model = new JSResultModel();
        model.action = "bindPhoneResult";
        model.data = new JSResultModel.JSResultData();
        model.data.code = event.status;
        model.data.message = event.msg;
        String js = "javascript:sendInkeJsInfo(" + JsonUtils.toJson(model) + ")";
        webView.loadUrl(js);
    }

    public void onEventMainThread(AlipayInstalledEvent event) {
        String js = "javascript:sendInkeJsInfo('{\"action\":\"isAlipayInstalled\",\"data\":{\"code\":" + event.code + "}}')";
        webView.loadUrl(js);
    }

    /**
     * The page tag's page and tag become code and message in an idcertificationResult action.
     */
    public void onEventMainThread(PageTag pageTag) {
        JSResultModel model = new JSResultModel();
        model.action = "idcertificationResult";
        model.data = new JSResultModel.JSResultData();
        model.data.code = pageTag.page;
        model.data.message = pageTag.tag;
        String js = "javascript:sendInkeJsInfo(" + JsonUtils.toJson(model) + ")";
        webView.loadUrl(js);
    }

    /**
     * Receives WeChat share results through MessageDispatcher and turns the what code into a page
     * callback. Code 1 counts as success, while 2, 3, 4, -1, -3 and -5 count as failure.
     * Red-pocket shares are also tracked, using the platform chosen by isShareToWx.
     */
    public class WxShareListener implements MessageListener {

        private WxShareListener() {
        }

        /**
         * Returns an empty string when no red-pocket URL is known, so tracking still gets a
         * non-null value.
         */
        private String getUrl() {
            return (shareRedPocketImageData != null && !TextUtils.isEmpty(shareRedPocketImageData.url)) ? shareRedPocketImageData.url : "";
        }

        @Override
        public void handleMessage(int msgId, int what, int arg, Object body) {
            switch (what) {
                case 1:
                    callbackH5ShareResult(true);
                    if (isRedPocketShare && shareRedPocketImageData != null) {
                        // Status "0" marks success; failure cases below send "-1" with a reason
                        // string.
                        setEndShare(getUrl(), isShareToWx ? weixin : weixin + "_zone", "0", "");
                    }
                    break;
                case 2:
                    if (isRedPocketShare && shareRedPocketImageData != null) {
                        setEndShare(getUrl(), isShareToWx ? weixin : weixin + "_zone", "-1", AppContext.getString(R.string.a4h));
                    }
                    callbackH5ShareResult(false);
                    break;
                case 3:
                    callbackH5ShareResult(false);
                    break;
                case 4:
                    callbackH5ShareResult(false);
                    break;
                case -1:
                case -3:
                case -5:
                    if (isRedPocketShare && shareRedPocketImageData != null) {
                        setEndShare(getUrl(), isShareToWx ? weixin : weixin + "_zone", "-1", body + "");
                    }
                    callbackH5ShareResult(false);
                    break;
            }
        }

        /**
         * The URL is encoded as UTF-8 before tracking; if encoding fails and leaves it empty, the
         * raw URL is tracked instead.
         */
        public void setEndShare(String from, String platform, String status, String result) {
            String url = "";
            try {
                url = URLEncoder.encode(from, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ShareTracker.trackShareResult(StringUtils.isEmpty(url) ? from : url, 0, platform, status, result, "");
        }
    }

    /**
     * Gets QQ share results through onActivityResult. The page is told the outcome every time, and
     * share types 0 and 1 also show a toast.
     */
    public IUiListener qqShareListener = new IUiListener() {
        private long lastShareTime = -1;

        @Override
        public void onCancel() {
            callbackH5ShareResult(false);
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    ToastUtils.show(AppContext.getString(R.string.a4h));
                    break;
                case 1:
                    ToastUtils.show(AppContext.getString(R.string.a4h));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onComplete(Object response) {
            callbackH5ShareResult(true);
            long now = System.currentTimeMillis();
            // Completions within 300 ms of the last shown one skip only the toast, since the page
            // callback has already run. For example, two completions 100 ms apart notify the page
            // twice but show one toast.
            if (-1 != lastShareTime && now - lastShareTime < 300) {
                return;
            }
            lastShareTime = System.currentTimeMillis();
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    ToastUtils.show(AppContext.getString(R.string.a5r));
                    break;
                case 1:
                    ToastUtils.show(AppContext.getString(R.string.a5r));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(UiError e) {
            callbackH5ShareResult(false);
            switch (QqShareManager.getInstance().shareType) {
                case 0:
                    ToastUtils.show(AppContext.getString(R.string.a4q));
                    break;
                case 1:
                    ToastUtils.show(AppContext.getString(R.string.a4q));
                    break;
                default:
                    break;
            }
        }
    };
}
