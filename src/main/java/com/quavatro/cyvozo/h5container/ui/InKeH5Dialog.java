/*
 * Shows a web page inside an Android Dialog. The window is sized from InKeH5DialogParams, and a
 * WebView is wired with a JS bridge client and an optional VasSonic session. JavaScript handlers
 * are registered that close the dialog, set the title, show toasts, configure the navigation
 * buttons and resize the window. Each constructor runs initWindow, initView and initData in that
 * order, because later steps read state the earlier ones set, such as showCloseBtn and
 * expandHeight. Web-layer callbacks post messages to a static Handler holding a weak reference,
 * which applies title updates and dismissal. dismiss tears down the WebView and releases the
 * handlers held by InKeJsApiManager.
 */
package com.quavatro.cyvozo.h5container.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import app.util2.StringUtils;
import com.quavatro.cyvozo.h5container.R;
import com.quavatro.cyvozo.h5container.api.InKeH5DialogParams;
import com.quavatro.cyvozo.h5container.api.InKeH5Service;
import com.quavatro.cyvozo.h5container.api.InKeJsException;
import com.quavatro.cyvozo.h5container.api.InKeService;
import com.quavatro.cyvozo.h5container.impl.InKeH5ChromeClient;
import com.quavatro.cyvozo.h5container.impl.InKeJsApiManager;
import com.quavatro.cyvozo.h5container.impl.InkeSonicJavaScriptInterface;
import com.quavatro.cyvozo.h5container.impl.InkeVasSonicSessionClientImpl;
import com.quavatro.cyvozo.h5container.impl.WVJBWebViewClient;
import com.quavatro.cyvozo.h5container.ui.widget.CornerRelativeLayout;
import com.quavatro.cyvozo.h5container.ui.widget.RoundInkeH5WebView;
import com.quavatro.cyvozo.h5container.utils.ImageLoader;
import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Web dialog
 */
public class InKeH5Dialog extends Dialog implements InKeH5Callback, View.OnClickListener {
    private static final String TAG = InKeH5Dialog.class.getSimpleName();
    /**
     * Codes passed to IKDialogOnTouchType.onTouchType: 0 is reported for a touch outside the
     * window, 1 for the back key.
     */
    public static final int OUT_DISMISS = 0;
    public static final int BACK_DISMISS = 1;
    private boolean showTitleBar;
    private boolean showCloseBtn;
    private boolean showFullCloseBtn;
    private ProgressBar loading_progress;
    private TextView txt_title;
    private ImageButton back;
    private ImageButton close;
    private ImageView close_full;
    private RelativeLayout titlebar;
    private OnDialogDismissListener mDismissListener;
    private WVJBWebViewClient webViewClient;
    private CornerRelativeLayout dialog_webview_container;
    private boolean canceledOnTouchOutside;

    private TextView mBackTv;//返回跳过按钮
    private boolean leftClick;//左上返回按钮点击事件监听
    private Object leftType;//左上返回按钮点击事回调通知js携带参数类型
    private ImageButton rightBtn;
    private TextView right_txt;
    private boolean rightClick;
    private Object rightType;
    private OnCloseBtnClickListener mOnCloseBtnClickListener;
    private ImageView hq_close;//默认隐藏
    private boolean showHqClose;
    private String rightTip;//右上角提示
    private LinearLayout tip_container;//右上提示容器，默认隐藏
    private TextView tip_content;//右上提示内容
    private OnBackPressedListener mOnBackPressedListener;
    private OnJSCloseCalled mOnJSCloseCalled;

    /**
     * When true, outside touches are consumed and only reported; back presses are also consumed
     * and reported when a touch-type listener is set, so the dialog stays open.
     */
    public boolean showConfirmDialog = false;
    /**
     * Zero unless showCloseBtn; otherwise the dip2px(…, 40) value, added to the window height and
     * used as the web view's top margin so the page sits below the close-button strip.
     */
    private int expandHeight;//当有关闭按钮时需要拓展的高度

    private IKDialogOnTouchType mIKDialogOnTouchType;//点击屏幕外或返回键时的回调

    private InKeH5DialogParams mParams;//请求参数

    /**
     * Created per URL in initVasSonic; stays null if the engine returns null or throws, and is
     * destroyed and cleared in onDetachedFromWindow.
     */
    private SonicSession sonicSession;

    private RoundInkeH5WebView webView;
    private InkeVasSonicSessionClientImpl sonicSessionClient;
    /**
     * Copied from params; the Sonic loading path in loadUrl requires this to be true as well as
     * the URL's iksonic query value being "1".
     */
    private boolean isVasSonicControl = false;
    /**
     * Carries the "clickTime" extra (set only by the first constructor) and the "loadUrlTime"
     * extra, and is handed to the "sonic" JavaScript interface.
     */
    private Intent intent = new Intent();

    private InKeH5Handler mInKeH5Handler;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException.
     * requestWindowFeature must precede setContentView. With null params the constructor returns
     * before any content view is set, leaving mParams and every view field null.
     */
    public InKeH5Dialog(Context context, InKeH5DialogParams inkeDialogParams) {
        super(context, R.style.H5BottomDialog);
        setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInKeH5Handler = new InKeH5Handler(this);
        if (inkeDialogParams == null) {
            return;
        }
        mParams = inkeDialogParams;
        setContentView(R.layout.dialog_main_web);
        intent.putExtra("clickTime", System.currentTimeMillis());
        initWindow(inkeDialogParams);

        initView(inkeDialogParams);
        initData(inkeDialogParams);
    }

    /**
     * Same steps as the first constructor but with a caller-chosen theme, and without recording
     * the "clickTime" extra.
     */
    public InKeH5Dialog(Context context, InKeH5DialogParams inkeDialogParams, int theme) {
        super(context, theme);
        setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInKeH5Handler = new InKeH5Handler(this);
        if (inkeDialogParams == null) {
            return;
        }
        mParams = inkeDialogParams;
        setContentView(R.layout.dialog_main_web);
        initWindow(inkeDialogParams);
        initView(inkeDialogParams);
        initData(inkeDialogParams);
    }

    /**
     * Uses a caller-supplied layout, which must still contain the view ids that initView
     * dereferences without a null check (title, back, close, back_tv, right_txt, rbtn, webview,
     * tip_container, txt_content_tip, dialog_title_bar, dialog_webview_container).
     */
    public InKeH5Dialog(Context context, InKeH5DialogParams inkeDialogParams, int theme, int resId) {
        super(context, theme);
        setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInKeH5Handler = new InKeH5Handler(this);
        if ((inkeDialogParams == null)) {
            return;
        }
        mParams = inkeDialogParams;
        setContentView(resId);
        initWindow(inkeDialogParams);
        initView(inkeDialogParams);
        initData(inkeDialogParams);
    }

    public void setDismissListener(OnDialogDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public void setOnCloseBtnClickListener(OnCloseBtnClickListener listener) {
        mOnCloseBtnClickListener = listener;
    }

    public void setOnJSCloseCalled(OnJSCloseCalled JSCloseCalled) {
        mOnJSCloseCalled = JSCloseCalled;
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;

    }


    public void setIKDialogOnTouchType(IKDialogOnTouchType IKDialogOnTouchType) {
        mIKDialogOnTouchType = IKDialogOnTouchType;
    }

    /**
     * Computes the window's pixel size from the params, capped by the screen and by the owner
     * activity's content area, and writes it with the params' gravity into the window attributes.
     */
    private void initWindow(InKeH5DialogParams params) {
        showCloseBtn = params.isShowCloseBtn();
        showFullCloseBtn = params.isShowFullCloseBtn();

        Point windowSize = new Point();
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // getRealSize includes system bar areas and needs API 17; older devices fall back to
        // getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(windowSize);
        } else {
            display.getSize(windowSize);
        }

        // Stays 0 when there is no owner activity, no content view, or the content has not been
        // laid out yet; in that case only the display size limits the window.
        int contentHeight = 0;
        final Activity activity = getOwnerActivity();
        if (activity != null) {
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                contentHeight = content.getHeight();
            }
        }
        if (contentHeight != 0) {
            // Limit to the activity content height
            windowSize.y = Math.min(contentHeight, windowSize.y);
        }

        final Window window = getWindow();
        final WindowManager.LayoutParams windowParams = window.getAttributes();
        int paramsHeight = params.getHeight();
        int paramsWidth = params.getWidth();

        // The close-button strip enlarges the window rather than shrinking the page: if dip2px
        // yields 120 and params ask for 600, the requested height becomes 720.
        if (showCloseBtn) {
            expandHeight = DisplayUtil.dip2px(GlobalContext.getAppContext(), 40);
            paramsHeight += expandHeight;
        }

        // A requested size of 0 or less, or one not smaller than the limit, falls back to the full
        // limit: 720 against a 2000 limit stays 720, while 0 or 2400 becomes 2000. Width follows
        // the same rule.
        windowParams.height = (paramsHeight > 0) && (paramsHeight < windowSize.y) ? paramsHeight : windowSize.y;
        windowParams.width = (paramsWidth > 0) && (paramsWidth < windowSize.x) ? paramsWidth : windowSize.x;

        window.setGravity(params.getGravity());
        window.setAttributes(windowParams);
    }

    /**
     * Looks up the child views of the content layout and attaches this dialog as click listener.
     * close_full and hq_close are optional in the layout; the rest are used directly.
     */
    private void initView(InKeH5DialogParams params) {
        dialog_webview_container = findViewById(R.id.dialog_webview_container);
        if (params.isAllCorner()) {
            dialog_webview_container.setBackgroundResource(R.drawable.round_background_web_dialog);
        }
        loading_progress = findViewById(R.id.dialog_webview_progressbar);

        close_full = findViewById(R.id.close_full);
        if (close_full != null) {
            close_full.setOnClickListener(this);
        }
        titlebar = findViewById(R.id.dialog_title_bar);
        txt_title = (TextView) findViewById(R.id.title);
        txt_title.setText("");
        back = (ImageButton) findViewById(R.id.back);//返回箭头
        back.setOnClickListener(this);
        close = (ImageButton) findViewById(R.id.close);//关闭
        close.setOnClickListener(this);

        mBackTv = (TextView) findViewById(R.id.back_tv);//返回跳过
        mBackTv.setOnClickListener(this);

        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);

        rightBtn = (ImageButton) findViewById(R.id.rbtn);
        rightBtn.setOnClickListener(this);

        webView = (RoundInkeH5WebView) findViewById(R.id.webview);


        // The eight-entry array gives the first four entries the 15-unit radius and the last four
        // a near-zero 0.01.
        float roundRadiu = DisplayUtil.dip2px(getContext(), 15);
        webView.setRoundRadiusAndRectF(roundRadiu, new float[]{roundRadiu, roundRadiu, roundRadiu, roundRadiu, 0.01f, 0.01f, 0.01f, 0.01f});

        rightTip = params.getRightTip();
        tip_container = findViewById(R.id.tip_container);
        tip_content = findViewById(R.id.txt_content_tip);
        // The tip stays hidden until showRightTipOnce shows it after a right-button title arrives.
        tip_container.setVisibility(View.GONE);//默认隐藏

        hq_close = findViewById(R.id.hq_close);
        if (hq_close != null) {
            hq_close.setOnClickListener(this);
        }
    }

    /**
     * Applies the params to the views, creates the Sonic session, builds and installs the bridge
     * client and chrome client, then starts loading.
     */
    private void initData(InKeH5DialogParams params) {
        if (params == null) {
            dismiss();
            return;
        }
        Log.d(TAG, "params url:" + params.getUrl());
        // mUrl must be set before initVasSonic, and the Sonic session must exist before the
        // WVJBWebViewClient below is built, since the client receives sonicSession.
        mUrl = params.getUrl();
        isVasSonicControl = params.isVasSonicControl();
        initVasSonic(mUrl);
        canceledOnTouchOutside = params.isCanceledOnTouchOutside();
        showTitleBar = params.isShowTitleBar();
        showHqClose = params.isHqClosw();
        if (showHqClose) {
            if (hq_close != null) hq_close.setVisibility(View.VISIBLE);
        }
        // A visible title bar also turns the container background white; a hidden one lets
        // JSResizeHeight take effect.
        if (showTitleBar) {
            titlebar.setVisibility(View.VISIBLE);
            dialog_webview_container.setBackgroundColor(Color.WHITE);
        } else {
            titlebar.setVisibility(View.GONE);
        }
        // The top margin equals expandHeight, so the web view starts below the strip that
        // initWindow added to the window.
        if (showCloseBtn) {
            close.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            relParams.topMargin = expandHeight;
            webView.setLayoutParams(relParams);
        } else {
            close.setVisibility(View.GONE);
        }
        if (close_full != null) {
            close_full.setVisibility(showFullCloseBtn ? View.VISIBLE : View.GONE);
        }

        setCanceledOnTouchOutside(canceledOnTouchOutside);


        if (webView != null) {
            // Clears any previous content, history and cache before the first load so the page
            // starts fresh.
            webView.clearView();
            webView.clearHistory();
            webView.clearCache(true);
            // The client is built only once. Its default handler answers any bridge request
            // without a named handler with a fixed string.
            if (webViewClient == null) {
                webViewClient = new WVJBWebViewClient(webView, new WVJBWebViewClient.WVJBHandler() {
                    @Override
                    public void request(Object data, InKeH5Service.InKeJsResponseCallback jsCallback) {
                        Log.d(TAG, "receive data : " + data);
                        jsCallback.callback("Native Received From Js!");
                    }
                }, InKeH5Dialog.this, sonicSession);
                webViewClient.enableLogging();
            }

            // Handlers are registered with the shared InKeH5Service first; the client is then
            // handed to InKeJsApiManager and installed on the web view.
            registerHandler();
            InKeJsApiManager.getInstance().dialogRegisterH5Handler(webViewClient);
            webView.setWebViewClient(webViewClient);
            setWebChromeClient(new InKeH5ChromeClient(getContext(), this));
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            intent.putExtra("loadUrlTime", System.currentTimeMillis());
            // Exposes the Sonic session client and the timestamp intent to page script under the
            // name "sonic".
            webView.addJavascriptInterface(new InkeSonicJavaScriptInterface(sonicSessionClient, intent), "sonic");

            loadUrl(mUrl);
            // A transparent web view background lets the container's background, and its rounded
            // drawable when isAllCorner is set, show through.
            webView.setBackgroundColor(0);
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(0);
            }
        }
    }

    /**
     * Sets the chrome client on the web view and also passes it to VdsAgent, so both see the same
     * client.
     */
    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
        VdsAgent.setWebChromeClient(webView, client);
    }

    /**
     * Creates the Sonic session with local-server support. Any exception is printed and swallowed,
     * and a null session leaves sonicSessionClient null, so loadUrl takes the plain path.
     */
    private void initVasSonic(String url) {
        try {
            SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
            sessionConfigBuilder.setSupportLocalServer(true);
            sonicSession = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build());
            if (null != sonicSession) {
                sonicSessionClient = new InkeVasSonicSessionClientImpl();
                sonicSession.bindClient(sonicSessionClient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL loads nothing. Example: a URL whose query holds iksonic=1, with
     * isVasSonicControl true and a session client present, binds the web view and signals
     * clientReady instead of calling loadUrl directly. With iksonic=0, no iksonic, or control
     * false, the URL is loaded normally.
     */
    private void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs
        // such as "mailto:" ones, which would propagate out of initData.
        String ik_sonic = Uri.parse(url).getQueryParameter("iksonic");
        if (null != sonicSessionClient && !StringUtils.isEmpty(ik_sonic) && ik_sonic.equals("1") && isVasSonicControl) {
            sonicSessionClient.bindWebView(webView);
            sonicSessionClient.clientReady();
        } else { // default mode
            webView.loadUrl(url);
        }
    }

    /**
     * Default reaction to a JS close request: dismiss only while showing, logging any throwable.
     */
    private void defaultJsClose() {
        try {
            if (isShowing()) dismiss();
        } catch (Throwable th) {
            Log.e(TAG, "", th);
        }
    }

    /**
     * Registers the dialog's JS handlers on the shared InKeH5Service and installs the back-key
     * listener. registerH5Handler throws the checked InKeJsException; a failure in the first try
     * block skips every later registration inside it, while the key listener and the
     * hidenNativeCloseBtn handler are set up regardless.
     */
    private void registerHandler() {
        InKeH5Service service = InKeService.getInstance().getInKeH5Service();
        try {
            // Shared by JSClose and JSClosePage: an OnJSCloseCalled listener takes over entirely;
            // otherwise the dialog dismisses itself.
            InKeH5Service.InKeJsNativeRespCallback closeCallback = new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object jsData, InKeH5Service.InKeJsResponseCallback jsCallback) {
                    if (mOnJSCloseCalled != null) {
                        mOnJSCloseCalled.onJsCloseCalled(InKeH5Dialog.this);
                    } else {
                        defaultJsClose();
                    }
                }
            };
            service.registerH5Handler("JSClose", closeCallback);
            service.registerH5Handler("JSClosePage", closeCallback);
            // Expects a JSONObject with a "title" string; a wrong type or a missing key is caught
            // and logged, leaving the title unchanged.
            service.registerH5Handler("JSNavSetTitle", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object jsData, InKeH5Service.InKeJsResponseCallback jsCallback) {
                    try {
                        JSONObject obj = (JSONObject) jsData;
                        String title = obj.getString("title");
                        updateTitle(title);
                    } catch (Throwable th) {
                        Log.e(TAG, "", th);
                    }
                }
            });

            //toast
            service.registerGlobalH5Handler("NativeShowToast", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object jsData, InKeH5Service.InKeJsResponseCallback jsCallback) {
                    try {
                        JSONObject obj = (JSONObject) jsData;
                        String msg = obj.getString("msg");
                        ToastUtils.showToast(msg);
                    } catch (Throwable t) {
                        IKLog.e(t, "");
                    }
                }
            });
            service.registerGlobalH5Handler("showToast", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object jsData, InKeH5Service.InKeJsResponseCallback jsCallback) {
                    try {
                        JSONObject obj = (JSONObject) jsData;
                        String msg = obj.getString("content");
                        ToastUtils.showToast(msg);
                    } catch (Throwable t) {
                        IKLog.e(t, "");
                    }
                }
            });
            // Each key is handled in its own try, so a missing or bad key skips only that step.
            // The hidden value decides visibility, which the title, color and iconUrl steps then
            // check, so those only apply when the matching view is visible after this or an
            // earlier call.
            service.registerH5Handler("JSNavLeftAttribute", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object jsData, InKeH5Service.InKeJsResponseCallback jsCallback) {
                    try {
                        JSONObject obj = (JSONObject) jsData;
                        try {
                            // leftClick decides in onClick whether a left tap is sent to the page
                            // as NativeNavLeftClick or handled as a back press.
                            if (obj.getBoolean("enable")) {
                                leftClick = true;
                            } else {
                                leftClick = false;
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            if (obj.getBoolean("hidden")) {
                                back.setVisibility(View.GONE);
                                mBackTv.setVisibility(View.GONE);
                            } else {
                                back.setVisibility(View.GONE);
                                mBackTv.setVisibility(View.VISIBLE);
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            String title = obj.getString("title");
                            if (mBackTv.getVisibility() == View.VISIBLE) {
                                mBackTv.setText(title);
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            String color = obj.getString("color");
                            if (mBackTv.getVisibility() == View.VISIBLE) {
                                // Color.parseColor throws IllegalArgumentException for strings
                                // like "#GG0000", which this try catches, leaving the old color.
                                int color1 = Color.parseColor(color);
                                mBackTv.setTextColor(color1);
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            // Stored as sent and returned to the page in the NativeNavLeftClick
                            // payload.
                            Object type = obj.get("type");
                            leftType = type;
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            String iconUrl = obj.getString("iconUrl");
                            if (back.getVisibility() == View.VISIBLE) {
                                ImageLoader imageLoader = new ImageLoader(getContext());
                                imageLoader.loadImage(iconUrl, back);
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }
                    } catch (Throwable th) {
                        Log.e(TAG, "", th);
                    }
                }
            });

            // Same per-key pattern as the left side. hidden false shows only the text; a non-empty
            // iconUrl makes the image button visible whatever hidden said.
            service.registerH5Handler("JSNavRightAttribute", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object jsData, InKeH5Service.InKeJsResponseCallback jsCallback) {
                    try {
                        JSONObject obj = (JSONObject) jsData;
                        try {
                            if (obj.getBoolean("enable")) {
                                rightClick = true;
                            } else {
                                rightClick = false;
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            if (obj.getBoolean("hidden")) {
                                rightBtn.setVisibility(View.GONE);
                                right_txt.setVisibility(View.GONE);
                            } else {
                                right_txt.setVisibility(View.VISIBLE);
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            // Setting the title while the text is visible also triggers
                            // showRightTipOnce, if params supplied a right tip.
                            String title = obj.getString("title");
                            if (right_txt.getVisibility() == View.VISIBLE) {
                                right_txt.setText(title);
                                if (!TextUtils.isEmpty(rightTip))
                                    showRightTipOnce(rightTip);//右上角提示文字
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            String color = obj.getString("color");
                            if (right_txt.getVisibility() == View.VISIBLE) {
                                int color1 = Color.parseColor(color);
                                right_txt.setTextColor(color1);
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            Object type = obj.get("type");
                            rightType = type;
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }

                        try {
                            String iconUrl = obj.getString("iconUrl");
                            if (!TextUtils.isEmpty(iconUrl)) {//有网络图片时显示图片
                                rightBtn.setVisibility(View.VISIBLE);
                                ImageLoader imageLoader = new ImageLoader(getContext());
                                imageLoader.loadImage(iconUrl, rightBtn);
                            }
                        } catch (Throwable th) {
                            String message = th.getMessage();
                        }
                    } catch (Throwable th) {
                        Log.e(TAG, "", th);
                    }
                }
            });
            // Only acts when the title bar is hidden. The window then goes to full screen width at
            // the bottom, and its height comes from "whr" or "h".
            service.registerH5Handler("JSResizeHeight", new InKeH5Service.InKeJsNativeRespCallback() {
                @Override
                public void response(Object jsData, InKeH5Service.InKeJsResponseCallback jsCallback) {
                    if (!showTitleBar) {
                        Point windowSize = new Point();//局部
                        final WindowManager windowManager = (WindowManager) getContext().getSystemService(
                                Context.WINDOW_SERVICE);
                        Display display = windowManager.getDefaultDisplay();
                        display.getSize(windowSize);

                        final Window window = getWindow();
                        final WindowManager.LayoutParams windowParams = window.getAttributes();

                        // "whr" is applied first, "h" overrides it when present
                        try {
                            // whr is a height-to-width ratio: width 1080 with whr 0.75 gives 810,
                            // plus a close strip of 120 gives 930, kept when below the screen
                            // height.
                            double whr = ((JSONObject) jsData).getDouble("whr");
                            int dia_height = (int) (windowSize.x * whr);
                            try {
                                if (showCloseBtn) {
                                    expandHeight = DisplayUtil.dip2px(GlobalContext.getAppContext(), 40);
                                    dia_height = dia_height + expandHeight;
                                }
                                windowParams.height = (dia_height > 0) && (dia_height < windowSize.y) ? dia_height : windowSize.y;
                            } catch (Throwable throwable) {
                                IKLog.e("", throwable);
                            }
                        } catch (Throwable t) {
                            IKLog.e("", t);
                        }
                        try {
                            // h, when present, overrides the whr result: h 300 is converted with
                            // dip2px, the close strip is added, and the sum is capped at the
                            // screen height the same way.
                            int h = ((JSONObject) jsData).getInt("h");
                            int dia_height = DisplayUtil.dip2px(GlobalContext.getAppContext(), h);
                            if (showCloseBtn) {
                                expandHeight = DisplayUtil.dip2px(GlobalContext.getAppContext(), 40);
                                dia_height = dia_height + expandHeight;
                            }
                            windowParams.height = (dia_height > 0) && (dia_height < windowSize.y) ? dia_height : windowSize.y;
                        } catch (Throwable e) {
                            IKLog.e("", e);
                        }
                        windowParams.width = windowSize.x;
                        window.setGravity(Gravity.BOTTOM);
                        window.setAttributes(windowParams);
                    }
                }
            });


        } catch (InKeJsException e) {
            e.printStackTrace();
        }
        // Back key handling with repeatCount 0. In confirm mode with a listener, ACTION_DOWN is
        // reported as BACK_DISMISS and every back event is consumed so the dialog stays open.
        // Otherwise the listener is told and the dialog dismissed, and false is returned so
        // dispatch continues.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (showConfirmDialog && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mIKDialogOnTouchType != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mIKDialogOnTouchType.onTouchType(BACK_DISMISS);
                    }
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//点击手机返回按钮直接关闭，不拦截onKey关闭
                    if (mIKDialogOnTouchType != null) {
                        mIKDialogOnTouchType.onTouchType(BACK_DISMISS);
                    }
                    if (isShowing()) {
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });

        try {
            // Unlike the other handlers, jsData is parsed as a JSON string. A missing key makes
            // optBoolean false, which shows the button. Any parsing or cast failure hides the full
            // close button, but only when it is enabled and the dialog is showing.
            service.registerH5Handler("hidenNativeCloseBtn", (jsData, jsCallback) -> {
                boolean hideNativeCloseBtn;
                try {
                    JSONObject obj = new JSONObject((String) jsData);
                    hideNativeCloseBtn = obj.optBoolean("hideNativeCloseBtn");
                    close_full.setVisibility(hideNativeCloseBtn ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    if (isShowing() && showFullCloseBtn) {
                        if (close_full != null) {
                            close_full.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } catch (InKeJsException e) {
            IKLog.d(TAG, "registerCloseBtnProtocalException");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 点击屏幕时调用，点击关闭弹层
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In confirm mode, outside touches are reported once on ACTION_DOWN and always consumed,
        // so super never cancels the dialog. Otherwise every outside event is reported and super
        // may still cancel according to setCanceledOnTouchOutside.
        if (showConfirmDialog && isOutOfBounds(getContext(), event)){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mIKDialogOnTouchType != null) {
                    mIKDialogOnTouchType.onTouchType(OUT_DISMISS);
                }
            }
            return true;
        }
        if (isOutOfBounds(getContext(), event)) {
            if (mIKDialogOnTouchType != null) {
                mIKDialogOnTouchType.onTouchType(OUT_DISMISS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * if showConfirmDialog is true ,onTouchEvent will consume the touch events outside the dialog
     * This property must be set before onTouchEvent is called.
     */
    public void setShowConfirmDialog(boolean isShow) {
        showConfirmDialog = isShow;
    }

    /**
     * Coordinates are relative to the decor view, with the window touch slop as margin. With slop
     * 16 and width 1080, x 1100 is outside while x 1090 and x -10 are inside. With no window, the
     * answer is false.
     */
    public boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow() == null ? null : getWindow().getDecorView();
        return (getWindow() == null) ? false
                : (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Receives OUT_DISMISS or BACK_DISMISS from onTouchEvent and the key listener.
     */
    public interface IKDialogOnTouchType {
        void onTouchType(int type);
    }

    public interface OnDialogDismissListener {
        void onDialogDismissListener();
    }

    /**
     * Called instead of dismiss when close, close_full or hq_close is tapped.
     */
    public interface OnCloseBtnClickListener {
        void onCloseBtnClick(InKeH5Dialog dialog);
    }

    /**
     * Replaces the default dismiss for the JSClose and JSClosePage calls.
     */
    public interface OnJSCloseCalled {
        void onJsCloseCalled(InKeH5Dialog dialog);
    }

    /**
     * Replaces the default back handling in both onBackPressed and onKeyDown.
     */
    public interface OnBackPressedListener {
        void onBackPressed(InKeH5Dialog dialog);
    }

    /**
     * The three checks test distinct ids, so each tap runs one branch.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if ((i == R.id.back)//左上返回点击事件监听
                || (i == R.id.back_tv)) {
            if (leftClick) {
                try {
                    // org.json drops a key put with a null value, so before any JSNavLeftAttribute
                    // "type" the page receives an empty object.
                    webViewClient.callHandler("NativeNavLeftClick", new JSONObject().put("type", leftType), new InKeH5Service.InKeJsResponseCallback() {
                        @Override
                        public void callback(Object msg) {
                        }
                    });
                } catch (Throwable th) {
                    Log.e(TAG, "", th);
                }
            } else {
                onBackPressed();
            }
        }

        if ((i == R.id.rbtn)//右上按钮点击事件监听
                || (i == R.id.right_txt)) {
            // When rightClick is false, a tap on the right button or text does nothing; when true,
            // the page is notified and an open tip is closed.
            if (rightClick) {
                try {
                    webViewClient.callHandler("NativeNavRightClick", new JSONObject().put("type", rightType), new InKeH5Service.InKeJsResponseCallback() {
                        @Override
                        public void callback(Object msg) {
                        }
                    });
                } catch (Throwable th) {
                    Log.e(TAG, "", th);
                }

                if (tip_container != null && tip_container.getVisibility() == View.VISIBLE) {//关闭右上角提示
                    tip_container.setVisibility(View.GONE);
                }
            }
        }

        if ((i == R.id.close)//右上角关闭响应事件
                || (i == R.id.close_full)
                || (i == R.id.hq_close)) {
            // A close listener takes over completely, so it must dismiss the dialog itself if it
            // wants it closed.
            if (mOnCloseBtnClickListener != null) {
                mOnCloseBtnClickListener.onCloseBtnClick(InKeH5Dialog.this);
            } else {
                dismiss();
            }
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    /**
     * Reached from the left button when leftClick is false. The listener takes priority; otherwise
     * the web history steps back one page, and only with no history does super close the dialog.
     * Exceptions are printed and swallowed.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed.......");
        try {
            if (mOnBackPressedListener != null) {
                mOnBackPressedListener.onBackPressed(InKeH5Dialog.this);
                return;
            } else {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mOnBackPressedListener != null) {
                mOnBackPressedListener.onBackPressed(InKeH5Dialog.this);
            } else if (isShowing()) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These web-layer callbacks post messages instead of touching views, so the work runs on the
     * Looper of the thread that built the dialog.
     */
    @Override
    public void onHideLoading() {
        if (mInKeH5Handler != null) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.HIDE_LOADING);
        }
    }

    @Override
    public void onStartLoading() {
        if (mInKeH5Handler != null) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.SHOW_LOADING);
        }
    }

    @Override
    public void onTitleChange(String title) {
        // Empty titles are dropped here, so the displayed title keeps its last value.
        if (mInKeH5Handler != null && !TextUtils.isEmpty(title)) {
            Message message = new Message();
            message.what = InKeH5Handler.UPDATE_TITLE;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            message.setData(bundle);
            mInKeH5Handler.sendMessage(message);
        }
    }

    @Override
    public void onInitTitlebar() {

    }

    @Override
    public void onShowCloseBtn() {

    }

    @Override
    public void onFinish() {
        if (mInKeH5Handler != null) {
            mInKeH5Handler.sendEmptyMessage(InKeH5Handler.FINISH);
        }
    }

    /**
     * super.dismiss runs first so the window closes before teardown. Pending handler messages are
     * then cleared, and the web view is detached, cleared, paused and destroyed. Afterwards
     * InKeJsApiManager releases the client and handlers, and the dismiss listener is called.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        try {
            if (mInKeH5Handler != null) {
                mInKeH5Handler.removeCallbacksAndMessages(null);
            }
            if (webView != null) {
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.clearAnimation();
                webView.clearChildFocus(webView);
                webView.clearDisappearingChildren();
                webView.clearFocus();
                webView.clearHistory();
                webView.clearMatches();
                webView.clearView();
                webView.clearCache(true);
                webView.onPause();
                webView.destroy();
            }
            InKeJsApiManager.getInstance().releaseDialogWebViewClient();
            InKeJsApiManager.getInstance().releaseAllHandlers();
            if (mDismissListener != null) {
                mDismissListener.onDialogDismissListener();
            }
            if (webViewClient != null) webViewClient = null;
        } catch (Throwable th) {
            Log.e(TAG, "", th);
        } finally {
            // Repeating the releases in finally ensures they still run when a teardown step above
            // throws.
            InKeJsApiManager.getInstance().releaseDialogWebViewClient();
            InKeJsApiManager.getInstance().releaseAllHandlers();
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Posted under the "newProgress" key with UPDATE_PROGRESS.
        Message message = new Message();
        message.what = InKeH5Handler.UPDATE_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("newProgress", newProgress);
        message.setData(bundle);
        mInKeH5Handler.sendMessage(message);
    }

    /**
     * Shows the right-corner tip at most once per app data: the private "dialogTip" preferences
     * default "needToast" to true. The first call shows the tip, schedules hiding it after 5000
     * ms, and commits false synchronously, so every later call, in any dialog, skips it.
     */
    public void showRightTipOnce(String rightTip) {
        try {
            SharedPreferences tipShare = getContext().getSharedPreferences("dialogTip", 0);
            if (tipShare.getBoolean("needToast", true)) {
                tip_container.setVisibility(View.VISIBLE);
                tip_container.setVisibility(View.VISIBLE);
                tip_container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tip_container.setVisibility(View.GONE);
                    }
                }, 5000);
                tipShare.edit().putBoolean("needToast", false).commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCloseBtn() {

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

    private void updateProgress(int newProgress) {
    }

    /**
     * Empty titles are ignored; a non-empty one also makes the title view visible.
     */
    private void updateTitle(String title) {
        if (txt_title == null) return;
        if (!TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText(title);
        }
    }

    public RelativeLayout getTitlebar() {
        return titlebar;
    }

    public CornerRelativeLayout getDialog_webview_container() {
        return dialog_webview_container;
    }

    /**
     * The Sonic session is tied to the window: it is destroyed and cleared when the dialog's
     * window detaches.
     */
    @Override
    public void onDetachedFromWindow() {
        if(sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * With delayShow, the dialog is shown only after the page finishes. Showing is skipped when
     * the owner activity is finishing or, on API 17+, destroyed, since adding a window for a dead
     * activity fails.
     */
    @Override
    public void onPageFinished() {
        if (mParams != null && mParams.isDelayShow()) {
            final Activity activity = getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {//如果activity在finishing则不取show
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!activity.isDestroyed()) {
                        show();
                    }
                }else {
                    show();
                }
            }
        }
    }

    private String mUrl;

    /**
     * Static with a weak reference, so queued messages do not keep a dismissed dialog reachable.
     */
    private static class InKeH5Handler extends Handler {

        public static final int UPDATE_TITLE = 1;
        public static final int UPDATE_PROGRESS = 2;
        public static final int HIDE_LOADING = 3;
        public static final int SHOW_LOADING = 4;
        public static final int FINISH = 5;
        public static final int SHOW_CLOSE_BTN = 6;

        private WeakReference<InKeH5Dialog> mWeakReference;

        InKeH5Handler(InKeH5Dialog dialog) {
            mWeakReference = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the dialog has been collected are dropped.
            if (mWeakReference == null || mWeakReference.get() == null) return;
            InKeH5Dialog dialog = mWeakReference.get();
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case UPDATE_TITLE:
                    if (bundle != null) {
                        String title = bundle.getString("title");
                        dialog.updateTitle(title);
                    }
                    break;
                case UPDATE_PROGRESS:
                    break;
                case SHOW_LOADING:
                    break;
                case HIDE_LOADING:
                    break;
                // FINISH from onFinish closes the dialog through the full dismiss teardown.
                case FINISH:
                    dialog.dismiss();
                    break;
                case SHOW_CLOSE_BTN:
                    dialog.showCloseBtn();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
