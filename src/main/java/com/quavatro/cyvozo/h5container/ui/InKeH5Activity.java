/*
 * Hosts a web page in a full-screen activity with a native title bar, a
 * swipe-from-left-edge-to-close gesture and a bridge through which page scripts can close the
 * screen, toggle the gesture, set the title and configure both title-bar buttons. openLink packs
 * the parameters into an intent; onCreate then builds the swipe layout, binds views and runs
 * setData, which wires the web client, the bridge handlers and the chrome client before loading
 * the URL, either directly or through a Sonic session when the page opts in. Chrome-client
 * callbacks reach the UI only through a weakly referenced Handler that posts title, progress,
 * loading and close-button updates. finish tears down the web view, the bridge registrations and
 * the Sonic session, and onDestroy pops the page from a page stack that onCreate pushed it onto by
 * reflection.
 */
package com.quavatro.cyvozo.h5container.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import app.util2.StringUtils;
import com.quavatro.cyvozo.h5container.R;
import com.quavatro.cyvozo.h5container.api.InKeH5ActivityParams;
import com.quavatro.cyvozo.h5container.api.InKeH5Params;
import com.quavatro.cyvozo.h5container.api.InKeH5Service;
import com.quavatro.cyvozo.h5container.api.InKeJsException;
import com.quavatro.cyvozo.h5container.api.InKeService;
import com.quavatro.cyvozo.h5container.helper.InkeH5Helper;
import com.quavatro.cyvozo.h5container.impl.InKeH5ChromeClient;
import com.quavatro.cyvozo.h5container.impl.InKeJsApiManager;
import com.quavatro.cyvozo.h5container.impl.InkeSonicJavaScriptInterface;
import com.quavatro.cyvozo.h5container.impl.InkeVasSonicSessionClientImpl;
import com.quavatro.cyvozo.h5container.impl.WVJBWebViewClient;
import com.quavatro.cyvozo.h5container.ui.widget.SwipeBackActivityBase;
import com.quavatro.cyvozo.h5container.ui.widget.SwipeBackActivityHelper;
import com.quavatro.cyvozo.h5container.ui.widget.SwipeBackLayout;
import com.quavatro.cyvozo.h5container.utils.ImageLoader;
import com.quavatro.cyvozo.h5container.utils.Utils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class InKeH5Activity extends Activity implements View.OnClickListener, InKeH5Callback, SwipeBackActivityBase {
    private InKeWebView webView;

    private ProgressBar loading_progress;
    private View loading_nocontent;

    private TextView txt_title, right_txt;

    private ImageButton back, rightBtn;
    private ImageView mBackIv;

    /**
     * Set in onPause and cleared in onResume, so only a resume that follows a pause notifies the
     * page; the first resume after creation sends nothing.
     */
    private boolean needToFresh;
    private WVJBWebViewClient webViewClient;

    private String mUrl;
    private String mTitle;

    /**
     * Raw values of the "type" key from the last JSNavLeftAttribute or JSNavRightAttribute
     * message, sent back unchanged to the page when the matching button is tapped.
     */
    private Object leftType, rightType;
    /**
     * When true, the matching title-bar button forwards taps to the page instead of acting
     * natively; both start false, so a page that never configures them gets native behaviour.
     */
    private boolean rightClick;
    private boolean leftClick;

    private InkeVasSonicSessionClientImpl sonicSessionClient;
    private SonicSession sonicSession;
    /**
     * 是否允许走VasSonic加载流程，由页面参数控制
     */
    private boolean isVasSonicControl = false;

    @Override
    public void onInitTitlebar() {
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // mHelper must already exist, so this only works after onCreate has created the helper.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first, presumably so the activity underneath is drawn
        // while the layout slides this one away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    private SwipeBackActivityHelper mHelper;

    private static final String TAG = InKeH5Activity.class.getSimpleName();

    public static void openLink(Context context, InKeH5Params params) {
        // The params travel as a Serializable under "WEBKIT_PARAMS", which setData reads back;
        // without them setData finishes the activity at once.
        Intent intent = new Intent(context, InKeH5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("WEBKIT_PARAMS", params);
        intent.putExtras(bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not itself an activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launch timestamp in epoch milliseconds, carried in the same intent that setData later
        // hands to the "sonic" JavaScript interface.
        intent.putExtra("clickTime",System.currentTimeMillis());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The helper is created before initSwipeBackLayout and before any findViewById, because
        // both reach the swipe layout through it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        setProgressBarVisibility(false);
        setContentView(R.layout.activity_main_web);
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        initSwipeBackLayout();
        // initView must run before setData, which uses the web view, title and buttons that
        // initView binds.
        initView();
        setData();
        pushPageStack();
    }

    private void pushPageStack(){
        // The page-stack manager is found and called by reflection, so this module needs no
        // compile-time link to it; any failure, including the class being absent, is logged and
        // otherwise ignored.
        try{
            Class proxy = Class.forName("com.quavatro.cyvozo.mechanism.aspect.PageStackManager");
            Method m = proxy.getMethod("getInstance");
            Object object = m.invoke(null);
            Method push = proxy.getMethod("push", Object.class);
            push.invoke(object, this);
        }catch (Throwable t){
            Log.e(TAG, "", t);
        }
    }

    private void popPageStack(){
        // Mirrors pushPageStack with the same reflective lookup and is called from onDestroy, so
        // the page leaves the stack only once the activity is actually destroyed.
        try{
            Class proxy = Class.forName("com.quavatro.cyvozo.mechanism.aspect.PageStackManager");
            Method m = proxy.getMethod("getInstance");
            Object object = m.invoke(null);
            Method pop = proxy.getMethod("pop", Object.class);
            pop.invoke(object, this);
        }catch (Throwable t){
            Log.e(TAG, "", t);
        }
    }

    private void initSwipeBackLayout() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // The gesture zone is the left half of the screen minus ten pixels; on a 1080-pixel-wide
        // display that is 1080 / 2 - 10 = 530 pixels.
        mSwipeBackLayout.setEdgeSize(dm.widthPixels / 2 - 10);

        Window window = getWindow();
        if (null != window) {
            View decorView = getWindow().getDecorView();
            if (null != decorView) {
                // Keeps the screen from dimming while this page is in front.
                decorView.setKeepScreenOn(true);
            }
        }
    }

    private void initView() {
        loading_progress = (ProgressBar) findViewById(R.id.loading_process_dialog_progressBar);
        // A max of 10000 matches updateProgress, which scales the 0–100 page progress by 100.
        loading_progress.setMax(10000);
        loading_nocontent = ((View) findViewById(R.id.loading_nocontent));
        loading_nocontent.setOnClickListener(this);
        txt_title = ((TextView) findViewById(R.id.title));
        txt_title.setText("");
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mBackIv.setOnClickListener(this);

        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);

        rightBtn = (ImageButton) findViewById(R.id.rbtn);
        rightBtn.setOnClickListener(this);
        // The right image button stays hidden until a JSNavRightAttribute message supplies a
        // non-empty iconUrl.
        rightBtn.setVisibility(View.GONE);

        webView = (InKeWebView) findViewById(R.id.webview);
    }

    private void setData() {
        Intent intent = getIntent();
        // With no extras or no params there is nothing to load, so the activity finishes and the
        // rest of the setup is skipped.
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        Serializable serializable = intent.getSerializableExtra("WEBKIT_PARAMS");
        if (serializable == null) {
            finish();
            return;
        }
        InKeH5ActivityParams info = (InKeH5ActivityParams) serializable;
        mTitle = info.getTitle();
        mUrl = info.getUrl();
        // Read before initVasSonic and loadUrl, which use it to decide whether the Sonic path may
        // be taken.
        isVasSonicControl = info.isVasSonicControl();
        // The Sonic session must exist before the web client is built below, because the client
        // receives sonicSession in its constructor.
        initVasSonic(mUrl);
        updateTitle(mTitle);
        boolean disableSwipe = info.isDisableSwipe();
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if(null != swipeBackLayout){
            // Pages can ask to disable the swipe-to-close gesture from the start;
            // JSEnablePopGesture can change this later.
            swipeBackLayout.setEnableGesture(!disableSwipe);
        }
        webView.clearView();
        webView.clearHistory();

        // The web client is built only once per activity instance, with logging enabled; its
        // default handler answers each request with a fixed acknowledgement string.
        if (webViewClient == null) {
            webViewClient = new WVJBWebViewClient(webView, new WVJBWebViewClient.WVJBHandler() {
                @Override
                public void request(Object data, InKeH5Service.InKeJsResponseCallback callback) {
                    callback.callback("Native Received From Js!");
                }
            }, this,sonicSession);
            webViewClient.enableLogging();

        }
        webViewClient.setNeedCleanHistory(false);

        InKeH5Service inKeH5Service = InKeService.getInstance().getInKeH5Service();
        try {
            // The handlers are registered on a service obtained from a singleton, so they are
            // keyed by name rather than tied to this web view; finish releases the registrations
            // via InKeJsApiManager.
            inKeH5Service.registerH5Handler("JSClose", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback cb) {
                    try {
                        finish();
                    } catch (Throwable t) {
                        Log.e(TAG, "", t);
                    }
                }
            });

            inKeH5Service.registerH5Handler("JSEnablePopGesture", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback cb) {
                    try {
                        // Expects a JSON object with a boolean "enable"; a missing key or
                        // different payload type is caught and logged, leaving the gesture
                        // unchanged.
                        JSONObject json = (JSONObject) data;
                        boolean enable = json.getBoolean("enable");
                        setSwipeBackEnable(enable);
                    } catch (Throwable t) {
                        Log.e(TAG, "", t);
                    }
                }
            });
        } catch (InKeJsException e) {
            e.printStackTrace();
        }

        try {
            inKeH5Service.registerH5Handler("JSNavSetTitle", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback cb) {
                    try {
                        JSONObject json = (JSONObject) data;
                        String title = json.getString("title");
                        // An empty title is ignored by updateTitle, so the page cannot clear the
                        // title this way.
                        updateTitle(title);
                    } catch (Throwable t) {
                        Log.e(TAG, "", t);
                    }
                }
            });
            inKeH5Service.registerH5Handler("JSNavLeftAttribute", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback cb) {
                    try {
                        JSONObject json = (JSONObject) data;
                        // Each attribute is read in its own try block, so a message that omits a
                        // key only skips that attribute while the others still apply.
                        try {
                            if (json.getBoolean("enable")) {
                                leftClick = true;
                            } else {
                                leftClick = false;
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }
                        try {
                            if (json.getBoolean("hidden")) {
                                back.setVisibility(View.GONE);
                                mBackIv.setVisibility(View.GONE);
                            } else {
                                back.setVisibility(View.VISIBLE);
                                mBackIv.setVisibility(View.VISIBLE);
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }
                        try {
                            Object type = json.get("type");
                            leftType = type;
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }
                        try {
                            String iconUrl = json.getString("iconUrl");
                            // Runs after the "hidden" step, so a message that hides the button and
                            // supplies an icon in the same call loads no icon.
                            if (back.getVisibility() == View.VISIBLE) {
                                ImageLoader imageLoader = new ImageLoader(InKeH5Activity.this);
                                imageLoader.loadImage(iconUrl, back);
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }

                    } catch (Throwable t) {
                        Log.e(TAG, "", t);
                    }
                }
            });
            inKeH5Service.registerH5Handler("JSNavRightAttribute", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object data, InKeH5Service.InKeJsResponseCallback cb) {
                    try {
                        JSONObject json = (JSONObject) data;
                        try {
                            if (json.getBoolean("enable")) {
                                rightClick = true;
                            } else {
                                rightClick = false;
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }
                        try {
                            if (json.getBoolean("hidden")) {
                                rightBtn.setVisibility(View.GONE);
                                right_txt.setVisibility(View.GONE);
                            } else {
                                // Un-hiding shows only the text button; the image button becomes
                                // visible only through a non-empty iconUrl below.
                                right_txt.setVisibility(View.VISIBLE);
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }
                        try {
                            String title = json.getString("title");
                            // Title and colour are applied only while the text button is visible,
                            // so they take effect in the same message that un-hides it or any
                            // later one.
                            if (right_txt.getVisibility() == View.VISIBLE) {
                                right_txt.setText(title);
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }

                        // Defaults to false when the key is absent, which selects the loader's
                        // default-image variant.
                        boolean noDefaultIcon = false;
                        try{
                            noDefaultIcon = json.getBoolean("noDefaultIcon");
                        }catch (Throwable t){
                            Log.e(TAG, "", t);
                        }

                        try {
                            String txtColor = json.getString("color");
                            if (right_txt.getVisibility() == View.VISIBLE) {
                                // Color.parseColor accepts strings such as "#RRGGBB" or
                                // "#AARRGGBB"; a malformed colour throws and is caught here,
                                // leaving the previous colour.
                                right_txt.setTextColor(Color.parseColor(txtColor));
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }
                        try {
                            Object type = json.get("type");
                            rightType = type;
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }

                        try {
                            String iconUrl = json.getString("iconUrl");
                            if (!TextUtils.isEmpty(iconUrl)) {
                                rightBtn.setVisibility(View.VISIBLE);
                                ImageLoader imageLoader = new ImageLoader(InKeH5Activity.this);
                                if (noDefaultIcon) {
                                    imageLoader.loadNoDefaultImage(iconUrl, rightBtn);
                                } else {
                                    imageLoader.loadImage(iconUrl, rightBtn);
                                }
                            }
                        } catch (Throwable t) {
                            Log.e(TAG, "", t);
                        }
                    } catch (Throwable t) {
                        Log.e(TAG, "", t);
                    }
                }
            });
        } catch (InKeJsException e) {
            e.printStackTrace();
        }


        // Hands the client to the API manager so it can register its handlers against this page;
        // finish releases it again.
        InKeJsApiManager.getInstance().activityRegisterH5Handler(webViewClient);

        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);

        // The chrome client reports title, progress, loading and close-button events back through
        // the InKeH5Callback methods below.
        InKeH5ChromeClient chromeClient = new InKeH5ChromeClient(InKeH5Activity.this, (InKeH5Callback) InKeH5Activity.this);
        webView.setWebChromeClient(chromeClient);
        // The same chrome client is also handed to VdsAgent, next to the call that installs it on
        // the web view.
        VdsAgent.setWebChromeClient((WebView) webView, chromeClient);

        // Stamps the load time into the same intent that the JavaScript interface exposed as
        // "sonic" receives, next to clickTime from openLink.
        intent.putExtra("loadUrlTime",System.currentTimeMillis());
        webView.addJavascriptInterface(new InkeSonicJavaScriptInterface(sonicSessionClient, intent),"sonic");

        // The no-content view is hidden before loading; tapping it reloads the original URL in
        // onClick.
        loading_nocontent.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loading_nocontent, View.GONE);
        loadUrl(mUrl);

        // Colour 0 is fully transparent, so the web view has no opaque background of its own.
        webView.setBackgroundColor(0);
        // Registered with the helper singleton, which finish releases.
        InkeH5Helper.getInstance().setWebView(webView);
    }

    /**
     * @Description: 初始化vasSonic会话并绑定客户端
     */
    private void initVasSonic(String url) {
        // Any exception is swallowed, leaving sonicSession or sonicSessionClient null, in which
        // case loadUrl falls back to a plain load.
        try {
            SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
            sessionConfigBuilder.setSupportLocalServer(true);
            sonicSession = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build());

            // A client is created and bound only when the engine returns a session.
            if (null != sonicSession) {
                sonicSessionClient = new InkeVasSonicSessionClientImpl();
                sonicSession.bindClient(sonicSessionClient);
            }
        } catch (Exception e) {

        }
    }

    /**
     * @Description: VasSonic对于正常url正常加载；对于vasonic url, 走vasonic流程加载
     */
    private void loadUrl(String url) {
        boolean vsonic = false;
        Uri uri = Uri.parse(url);
        String value = uri.getQueryParameter("iksonic");
        // All three must hold for the Sonic path: a bound client, the query parameter iksonic
        // equal to "1", and the page parameter allowing it. A URL ending in "?iksonic=1" with
        // control off, or "?iksonic=0" with control on, is loaded directly.
        if (null != sonicSessionClient && !StringUtils.isEmpty(value) && value.equals("1") && isVasSonicControl) {
            vsonic = true;
        }

        if (vsonic) {
            // The Sonic client gets the web view and is told it is ready instead of the web view
            // loading the URL itself.
            sonicSessionClient.bindWebView(webView);
            sonicSessionClient.clientReady();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Navigates back through the web view's history first and leaves the activity only
            // when there is none.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Injects a script that calls sendInkeJsInfo with the JSON
        // {"action":"pageWillAppearNeedRefresh"}, so the page can refresh when returning to the
        // foreground.
        if (needToFresh) {
            webView.loadUrl("javascript:" + "sendInkeJsInfo('{" + "\"action\":\"" + "pageWillAppearNeedRefresh" + "\"}')");
        }
        needToFresh = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        needToFresh = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) { //拦截返回事件
            // The back key is consumed here and routed through onBackPressed, so it follows web
            // history the same way as the back button.
            onBackPressed(); //执行默认的按键处理
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        int id = v.getId();

        if(id == R.id.back_iv){
            // The close icon always finishes the activity, skipping web history and any
            // page-configured left action.
            finish();
        }
        if (id == R.id.back) {
            // When the page enabled the left button, the tap is sent to the page as
            // NativeNavLeftClick with the stored type and the native back step does not run;
            // otherwise it acts like the back key.
            if (leftClick) {
                try {
                    webViewClient.callHandler("NativeNavLeftClick", new JSONObject().put("type", this.leftType), new InKeH5Service.InKeJsResponseCallback() {
                        @Override
                        public void callback(Object data) {

                        }
                    });
                } catch (Throwable t) {
                    Log.e(InKeH5Activity.TAG, "", t);
                }
            } else {
                onBackPressed();
            }
        }
        if (id == R.id.rbtn || id == R.id.right_txt) {
            // Both right views send NativeNavRightClick with the stored type, and only when the
            // page enabled them; otherwise taps do nothing.
            if (this.rightClick) {
                try {
                    webViewClient.callHandler("NativeNavRightClick", new JSONObject().put("type", this.rightType), new InKeH5Service.InKeJsResponseCallback() {
                        @Override
                        public void callback(Object data) {

                        }
                    });
                } catch (Throwable t) {
                    Log.e(InKeH5Activity.TAG, "", t);
                }
            }
        }
        if (id == R.id.loading_nocontent) {
            if(null != webView){
                // Retries by reloading the web view's original URL rather than mUrl.
                webView.loadUrl(webView.getOriginalUrl());
            }
        }
    }

    @Override
    public void finish() {
        // Teardown runs after super.finish; the web view is destroyed here, not in onDestroy.
        super.finish();

        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
        clearWebView();
        // Releases the client and every registered bridge handler, so a later page starts with a
        // fresh set from its own setData.
        InKeJsApiManager.getInstance().releaseActivityWebViewClient();
        InKeJsApiManager.getInstance().releaseAllHandlers();

        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }

        InkeH5Helper.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        popPageStack();
    }

    private void clearWebView(){
        try{
            // Pending handler messages are dropped first so queued title, progress or loading
            // updates do not run against views after teardown.
            if(null != mInKeH5Handler){
                mInKeH5Handler.removeCallbacksAndMessages(null);
            }
            if(null != webView){
                webView.clearAnimation();
                webView.clearChildFocus(webView);
                webView.clearDisappearingChildren();
                webView.clearFocus();
                webView.clearFormData();
                webView.clearHistory();
                webView.clearMatches();
                webView.clearSslPreferences();
                webView.clearView();
                // Passing true also removes disk-cached files, not only the in-memory cache.
                webView.clearCache(true);
                webView.onPause();
                webView.destroy();
            }
        }catch (Throwable t){
            Log.e(TAG, "", t);
        }
    }

    private void hideLoading() {
        if (loading_progress != null) {
            loading_progress.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (loading_progress != null) {
            loading_progress.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitle(String title) {
        if (txt_title == null) {
            return;
        }
        // Empty or null titles are ignored, keeping whatever title was shown before.
        if (!TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
    }

    private void updateProgress(int newProgress) {
        if (loading_progress == null) {
            return;
        }
        // Page progress 0–100 is scaled to the bar's 0–10000 range; 45 becomes 4500, and exactly
        // 100 becomes 10000, which equals the max and hides the bar instead of filling it.
        int progress = newProgress * 100;
        if (progress == loading_progress.getMax()) {
            loading_progress.setVisibility(View.GONE);
            return;
        }
        loading_progress.setVisibility(View.VISIBLE);
        loading_progress.setProgress(progress);
    }

    private void showCloseBtn() {
        if (webView != null) {
            // The close icon is shown only while there is web history to go back through; with
            // none, the back button alone already leaves the page.
            if (webView.canGoBack()) {
                if (mBackIv != null && !mBackIv.isShown()) {
                    mBackIv.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBackIv != null && mBackIv.isShown()) {
                    mBackIv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onHideLoading() {

        // Each callback posts to the handler instead of touching views directly, so UI updates run
        // on the handler's thread.
        if (null != mInKeH5Handler) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.HIDE_LOADING);
        }
    }


    @Override
    public void onStartLoading() {

        if (null != mInKeH5Handler) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.SHOW_LOADING);
        }
    }


    @Override
    public void onTitleChange(String title) {

        // Empty titles are dropped here before posting, as updateTitle would ignore them anyway.
        if (null != mInKeH5Handler && !TextUtils.isEmpty(title)) {
            Message msg = new Message();
            msg.what = InKeH5Handler.UPDATE_TITLE;
            Bundle b = new Bundle();
            b.putString("title", title);
            msg.setData(b);
            mInKeH5Handler.sendMessage(msg);
        }
    }

    @Override
    public void onFinish() {

        if (null != mInKeH5Handler) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.FINISH);
        }
    }


    @Override
    public void onProgressChanged(int newProgress) {

        // Progress travels in the message Bundle under "newProgress" and is scaled in
        // updateProgress.
        Message msg = new Message();
        msg.what = InKeH5Handler.UPDATE_PROGRESS;
        Bundle b = new Bundle();
        b.putInt("newProgress", newProgress);
        msg.setData(b);
        mInKeH5Handler.sendMessage(msg);
    }

    @Override
    public void onShowCloseBtn() {

        if (null != mInKeH5Handler) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.SHOW_CLOSE_BTN);
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
     * messages that arrive after it is collected are ignored.
     */
    private static class InKeH5Handler extends Handler {

        public static final int UPDATE_TITLE = 1;
        public static final int UPDATE_PROGRESS = 2;
        public static final int HIDE_LOADING = 3;
        public static final int SHOW_LOADING = 4;
        public static final int FINISH = 5;
        public static final int SHOW_CLOSE_BTN = 6;
        private WeakReference<InKeH5Activity> mWeakReference;

        InKeH5Handler(InKeH5Activity activity) {
            mWeakReference = new WeakReference<InKeH5Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Skips the message when the activity has been garbage-collected.
            if (null != mWeakReference && null != mWeakReference.get()) {
                InKeH5Activity mActivity = mWeakReference.get();

                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case InKeH5Activity.InKeH5Handler.UPDATE_TITLE:
                        if (null != bundle) {
                            mActivity.updateTitle(bundle.getString("title"));
                        }
                        break;

                    case InKeH5Activity.InKeH5Handler.UPDATE_PROGRESS:
                        if (null != bundle) {
                            mActivity.updateProgress(bundle.getInt("newProgress"));
                        }
                        break;

                    case InKeH5Activity.InKeH5Handler.HIDE_LOADING:
                        mActivity.hideLoading();
                        break;

                    case InKeH5Activity.InKeH5Handler.SHOW_LOADING:
                        mActivity.showLoading();
                        break;

                    case InKeH5Activity.InKeH5Handler.FINISH:
                        mActivity.finish();
                        break;
                    case InKeH5Activity.InKeH5Handler.SHOW_CLOSE_BTN:
                        mActivity.showCloseBtn();
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Created during instance construction, so the Handler binds to the looper of the thread
     * constructing the activity.
     */
    private InKeH5Handler mInKeH5Handler = new InKeH5Handler(this);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper needs the post-create step after the content view exists.
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views not in the content hierarchy are looked up in the swipe helper, which is available
        // only once onCreate has created it.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }
}
