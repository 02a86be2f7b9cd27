/*
 * Hosts a web page in a panel whose height is a fixed fraction of screen width, with a title bar
 * above it, and turns the page's script-bridge calls into native actions such as closing, saving
 * an image, sharing and changing the title bar. The constructor registers a message handler under
 * 50000, inflates the layout, creates the WebView and attaches its clients and bridge.
 * createDialog then loads the URL and ties dialog cancel, dismiss and the back key to this view.
 * The title-bar callbacks, back handling and share-result messages all read the shared webView
 * field, and releaseWebView sets it to null so their null checks turn them into no-ops. Detaching
 * from the window unregisters the handler and releases the WebView.
 */
package com.quavatro.cyvozo.business.audio.campaign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebView;
import com.quavatro.cyvozo.common.widget.webkit.bridge.model.InkeJavaScriptActionBarModel;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import ui.display.ScreenUtils;
import app.fresco.util.MediaFiles;
import app.live.webview.WebBridgeHandler;
import app.live.webview.WebViewListener;
import app.permission2.AlertDialogUtils;
import app.permission2.PermissionHelper;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.util2.DensityUtils;
import app.context.delay.DelayedExecutor;
import app.base.AppContext;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.share.ShareParams;
import modules.app.core.common.widget.webkit.InKeWebChromeClient;
import modules.app.core.common.widget.webkit.InKeWebViewClient;
import modules.app.core.common.widget.webkit.LinkDiffer;
import modules.app.core.common.widget.webkit.bridge.model.Base64ImageModel;
import modules.app.core.common.widget.webkit.bridge.model.RightButtonModel;
import modules.app.core.common.widget.webkit.bridge.model.ShareInfoModel;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.Unit;

public class CampaignPanelView extends LinearLayout {
    /**
     * 礼物墙的回调
     */
    public OpenPrinoLiaListener prinoLiaListener = null;
    /**
     * Invoked when the page asks to close, when the title bar's close button is pressed, and on
     * title-bar back when the page has no history; createDialog sets it to cancel the dialog.
     */
    public OnJsCloseListener jsCloseListener = null;
    /**
     * Holds the WebView; setActionBar gives it a top padding of statusBarHeight while the title
     * bar is shown, so the page starts below the bar.
     */
    public FrameLayout webContainer;
    public ActionTitleBar pulseAnimator;
    /**
     * The default of 100 is replaced in initViews by 50 dp in pixels, for example 150 px at a
     * density of 3.
     */
    public int statusBarHeight = 100;
    public InKeWebView webView;
    public InKeWebChromeClient webChromeClient;
    /**
     * Read through get() for permission requests, media-store registration and client setup;
     * setupWebView returns early if the reference has been cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * 来源
     */
    public String from;
    /**
     * Keeps the title bar in step with the page: it shows the page title, enables back only when
     * there is history, and disables the right button whenever a load starts.
     */
    public LinkDiffer webViewListener = new WebViewListener() {

        //当前页面的标题
        @Override
        public void onReceivedTitle(String title) {
            pulseAnimator.setTitle(title);
            if (webView.canGoBack()) {
                pulseAnimator.setBackEnable(true);
            } else {
                pulseAnimator.setBackEnable(false);
            }
        }

        //开始加载
        @Override
        public void onStartLoading() {
            pulseAnimator.setRightEnable(false);
        }
    };
    /**
     * Receives calls from the page's script bridge; setupWebView registers it with setJsListener.
     */
    public WebBridgeHandler bridgeHandler = new WebBridgeHandler() {

        @Override
        public void jsClosePage() {
            super.jsClosePage();
            if (jsCloseListener != null) {
                jsCloseListener.onClose();
            }
        }

        @Override
        public void saveBase64ToBitmap(Base64ImageModel base64Param) {
            String base64 = base64Param.data.base64;
            // Without storage permission, a dialog offers to request it, and the image is not
            // saved on this call, so the page has to send it again.
            if (InkePermission.hasPermissions(AlertDialogUtils.STORAGE_PERMISSIONS)) {
                // An empty payload is skipped without any message.
                if (!TextUtils.isEmpty(base64)) {
                    // Decoding and writing the file run through ThreadUtil.INST instead of the
                    // calling thread.
                    ThreadUtil.INST.execute(() -> {
                        saveBitmap(base64Param);
                    });
                }
            } else {
                PermissionHelper.showPermissionDialog(contextRef.get(), PermissionHelper.getStorageTip(), () -> requestPermission());
            }
        }

        @Override
        public void openPrinoLia(int gift_id, int num) {
            if (prinoLiaListener != null) {
                prinoLiaListener.openPrinoLia(gift_id, num);
            }
        }

        @Override
        public void setActionBar(InkeJavaScriptActionBarModel obj) {
            // A null model or null data leaves the bar and the padding unchanged.
            if (obj != null && obj.data != null) {
                if (pulseAnimator != null) {
                    // Mode 0 when show is true, 1 otherwise; the container padding follows so the
                    // content is not covered by the bar.
                    pulseAnimator.setDisplayMode(obj.data.show ? 0 : 1);
                    if (obj.data.show) {
                        webContainer.setPadding(0, statusBarHeight, 0, 0);
                    } else {
                        webContainer.setPadding(0, 0, 0, 0);
                    }
                }
            }
        }

        @Override
        public void setRightButton(RightButtonModel obj) {
            pulseAnimator.setRightAction(obj);
        }

        @Override
        public void setShareInfo(ShareInfoModel obj) {
            // Copies each field of the page's share data; share then adds extraText before passing
            // it on.
            ShareParams setshare = new ShareParams();
            setshare.title = obj.data.title;
            setshare.imageUrl = obj.data.imageUrl;
            setshare.targetUrl = obj.data.targetUrl;
            setshare.summary = obj.data.summary;
            setshare.imageUrls = obj.data.imageUrls;
            setshare.extraUrl = obj.data.extraUrl;
            setshare.extraItems = obj.data.extraItems;
            share(setshare);
        }

        private void saveBitmap(Base64ImageModel base64Param) {
            try {
                // Any exception from decoding or writing is caught and reported as a failed save;
                // for example, malformed base64 makes Base64.decode throw
                // IllegalArgumentException.
                byte[] bytes = Base64.decode(base64Param.data.base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // The name uses the current time in milliseconds, such as INKE_ followed by the
                // millis and .jpg, inside the camera directory, so saves made in different
                // milliseconds get different files.
                String targetPath = MediaFiles.getCameraDirectory() + File.separator + "INKE_" + System.currentTimeMillis() + ".jpg";
                boolean result = MediaFiles.saveBitmapToPath(bitmap, targetPath, Bitmap.CompressFormat.JPEG, true);
                // The outcome is passed to DelayedExecutor rather than reported directly from the
                // worker thread.
                DelayedExecutor.execute(() -> {
                    saveResult(result, targetPath);
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("保存失败");
            }
        }

        private void saveResult(boolean result, String targetPath) {
            if (result) {
                // The file is registered with the media store only when the write succeeded.
                MediaFiles.addToMediaStore(contextRef.get(), targetPath);
                ToastUtils.show("已保存到系统相册");
            } else {
                ToastUtils.show("保存失败");
            }
        }

        private Unit requestPermission() {
            // Requests the storage permission set with request code 1001 and a rationale string
            // from resources.
            InkePermission.requestPermissions(contextRef.get(), AppContext.getString(R.string.bl), 1001, AlertDialogUtils.STORAGE_PERMISSIONS);
            return null;
        }
    };

    public CampaignPanelView(Context context) {
        this(context, null);
    }

    public CampaignPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The field has no initializer, so each view gets its own handler; registering it under
        // 50000 lets share results reach this view until onDetachedFromWindow unregisters it.
        if (messageHandler == null) {
            messageHandler = new MessageHandler();
        }
        MessageDispatcher.getInstance().register(50000, messageHandler);
        initViews(context);
    }

    /**
     * The context must be an Activity, because it is cast for the owner here and again for the
     * chrome client in setupWebView.
     */
    public static IkBottomSheetDialog createDialog(Context context, final String url, final OpenPrinoLiaListener openPrinoLiaListener) {
        final IkBottomSheetDialog dialog = new IkBottomSheetDialog(context);
        // A context that is not an Activity throws ClassCastException here.
        dialog.setOwnerActivity((Activity) context);
        final CampaignPanelView view = new CampaignPanelView(context);
        view.setOpenPrinoLiaListener(openPrinoLiaListener);
        view.setOnJsClose(new OnJsCloseListener() {
            @Override
            public void onClose() {
                dialog.cancel();
            }
        });
        // Loaded here, not in a show listener: the room sets its own show listener on this dialog.
        view.setData(new WebKitParam(url, true));
        // Dismissing the dialog tears down the WebView, so the same dialog cannot show the page
        // again.
        dialog.setOnDismissListener(dialog1 -> view.releaseWebView());
        // Back goes to the previous page when there is history; returning false otherwise leaves
        // the key to the dialog's own handling.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return view.handleBack();
            }
            return false;
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 通知分享的结果
     */
    public void notifyShareResult(boolean isSuccess, int platype) {
        // After releaseWebView there is no page to notify.
        if (webView == null){
            return;
        }
        // Codes 1 to 4 each map to a fixed platform name in the script payload, with result 1 on
        // success and 0 on failure; for example, true with code 3 sends a shareUrl action with
        // result 1. Any other code sends nothing.
        if (isSuccess){
            switch (platype){
                case 3:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"wechat\"}}')");
                    break;
                case 4:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"moments\"}}')");
                    break;
                case 1:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qq\"}}')");
                    break;
                case 2:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":1,\"platform\":\"qzone\"}}')");
                    break;
            }
        }else {
            switch (platype){
                case 3:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"wechat\"}}')");
                    break;
                case 4:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"moments\"}}')");
                    break;
                case 1:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qq\"}}')");
                    break;
                case 2:
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"shareUrl\",\"data\":{\"result\":0,\"platform\":\"qzone\"}}')");
                    break;
            }
        }
    }

    /**
     * Calling it again after a release does nothing, because webView is already null.
     */
    public final void releaseWebView() {
        if (webView != null) {
            // The blank page is loaded before the WebView is paused and destroyed. It is removed
            // from its container before that, and only when the container exists.
            webView.loadUrl("about:blank");
            webView.clearAnimation();
            webView.clearChildFocus(webView);
            webView.clearDisappearingChildren();
            webView.clearFocus();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();
            // clearSslPreferences is skipped only when running on API 19.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
                webView.clearSslPreferences();
            }
            webView.clearView();
            if (webContainer != null) {
                webContainer.removeView(webView);
            }
            webView.onPause();
            webView.destroy();
            // From here on, handleBack, the title-bar callbacks and notifyShareResult see null and
            // do nothing.
            webView = null;
        }
    }

    /**
     * For example, a 1080 px wide screen gives 1080 × 0.767 = 828.36, truncated to 828.
     */
    public final int calcHeight(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        return (int) (screenWidth * 0.767f);
    }

    public final void initViews(Context context) {
        // Inflates into this view, so the returned view is this layout and the ids below are
        // looked up within it.
        View view = inflate(context, R.layout.bv, this);
        statusBarHeight = DensityUtils.dp2px(context, 50);
        contextRef = new WeakReference<>(context);
        View root = view.findViewById(R.id.view_root);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // Fixes the root's height to calcHeight, so the panel's height depends only on screen
        // width.
        layoutParams.height = calcHeight(context);
        root.setLayoutParams(layoutParams);
        pulseAnimator = (ActionTitleBar) view.findViewById(R.id.action_title_bar);
        pulseAnimator.setActionCallback(new ActionTitleBar.ActionCallback() {

            @Override
            public void onClose() {
                if (jsCloseListener != null) {
                    jsCloseListener.onClose();
                }
            }

            @Override
            public void onBack() {
                // Goes back in history when possible; on the first page, back closes the panel
                // instead.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else if (webView != null && webView.canGoBack() == false) {
                    if (jsCloseListener != null) {
                        jsCloseListener.onClose();
                    }
                }
            }

            @Override
            public void onMore() {
                if (webView != null) {
                    // The page decides what the right button does; native code only reports the
                    // click.
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')");
                }
            }
        });
        webContainer = (FrameLayout) view.findViewById(R.id.webContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The WebView is created in code, fills the container, and has over-scroll effects turned
        // off.
        webView = new InKeWebView(context);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webContainer.addView(webView, params);
        // Must come after contextRef is set above, because setupWebView reads the context from it.
        setupWebView();
    }

    public final void setupWebView() {
        if (webView != null) {
            webView.clearView();
            webView.clearHistory();
            webView.removeAllViews();
            // Without a live context, no clients or bridge are attached, and the page loads with
            // none of the callbacks above.
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            Context context = contextRef.get();
            webView.setWebViewClient(new InKeWebViewClient(context, webViewListener, ""));
            webChromeClient = new InKeWebChromeClient((Activity) context, webViewListener);
            webView.setWebChromeClient(webChromeClient);
            webView.setJsListener(bridgeHandler);
        }
    }

    /**
     * Returns true only when the back press was used to go back in history.
     */
    public boolean handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        // The listener is cleared and the handler unregistered before the WebView is released, so
        // no callback reaches a torn-down view.
        prinoLiaListener = null;
        MessageDispatcher.getInstance().unregister(50000, messageHandler);
        releaseWebView();
        super.onDetachedFromWindow();
    }

    public void share(ShareParams model) {
        if (model == null) {
            return;
        }
        // Every share carries the from value that setData stored, which is null if setData never
        // ran.
        model.extraText = from;
        doShare((Activity) getContext(), model);
    }

    /**
     * The WebView must exist, which initViews guarantees after construction; a null param is
     * ignored, and from is stored for later shares.
     */
    public void setData(WebKitParam param) {
        if (param == null) {
            return;
        }
        String title = param.getTitle();
        String url = param.getUrl();
        from = param.getFrom();
        webView.loadUrl(url);
    }

    public void setOnJsClose(OnJsCloseListener jsCloseListener) {
        this.jsCloseListener = jsCloseListener;
    }

    public void setOpenPrinoLiaListener(OpenPrinoLiaListener listener) {
        this.prinoLiaListener = listener;
    }

    public final void doShare(Activity activity, ShareParams model) {
    }

    public interface OnJsCloseListener {
        void onClose();
    }

    /**
     * H5打开礼物墙
     */
    public interface OpenPrinoLiaListener {
        void openPrinoLia(int tabId, int giftId);
    }

    /**
     * Created and registered in the constructor, and unregistered in onDetachedFromWindow.
     */
    public MessageHandler messageHandler;
    public class MessageHandler implements MessageListener {

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // Only arg1 selects the result: 1 reports success for code 3, while 2, 3, 4, -1, -5
            // and -3 report failure for code 3; any other value sends nothing to the page.
            switch (arg1) {
                case 1:
                    notifyShareResult(true, 3);
                    break;
                case 2:
                case 3:
                case 4:
                case -1:
                case -5:
                case -3:
                    notifyShareResult(false, 3);
                    break;
            }
        }
    }

}
