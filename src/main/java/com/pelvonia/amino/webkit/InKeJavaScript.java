/*
 * Exposes native methods to JavaScript running in a WebView. The bridge holds the WebView and
 * Context through SoftReferences so it does not keep them alive, and calls that find them cleared
 * do nothing or return false. sendInkeNativeInfo takes a JSON message, builds and parses a bridge
 * object on a computation thread, and runs its call on the main thread. setJsListener should come
 * before messages arrive, because the listener is read when each bridge is built.
 */
package com.pelvonia.amino.webkit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelvonia.amino.webkit.bridge.InkeJavaScriptBridgeFactory;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import app.util2.StringUtils;
import com.pelvonia.amino.network.http.ThrowableSubscriber;

import java.lang.ref.SoftReference;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InKeJavaScript {

    private static final String TAG = InKeJavaScript.class.getSimpleName();

    private String shareUrl;
    private String shareTitle;
    private String sharePic;



    private String mBizNo = "";

    private SoftReference<WebView> mWebViewSoftReference;
    private SoftReference<Context> mSoftReferenceContext;
    private InkeWebJsListener mInkeWebJsListener;


    public InKeJavaScript(WebView mWebView, Context context) {
        super();
        this.mWebViewSoftReference = new SoftReference<>(mWebView);
        this.mSoftReferenceContext = new SoftReference<>(context);
    }

    public void setJsListener(InkeWebJsListener mInkeWebJsListener) {
        this.mInkeWebJsListener = mInkeWebJsListener;
    }

    @JavascriptInterface
    public boolean goBackToBeforePage() {
        // @JavascriptInterface methods are not invoked on the main thread, yet WebView navigation
        // must run there.
        final WebView webView = mWebViewSoftReference == null ? null : mWebViewSoftReference.get();
        if (webView == null)
            return false;
        // A FutureTask lets this calling thread wait for the answer that the main thread computes.
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (!webView.canGoBack())
                    return false;
                webView.goBack();
                return true;
            }
        });
        // If the caller is already on the main thread, the task runs inline; posting it and then
        // blocking on get would deadlock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
        try {
            // Blocks until the main thread has run the task; an interrupt or any task exception
            // yields false.
            return task.get();
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    public void finish() {
        // Only an Activity context can be closed; any other context, or a cleared reference, is
        // ignored.
        if (mSoftReferenceContext != null && mSoftReferenceContext.get() != null
                && mSoftReferenceContext.get() instanceof Activity) {
            ((Activity) mSoftReferenceContext.get()).finish();

        }
    }

    @JavascriptInterface
    public void sendInkeNativeInfo(String json) {

        // The lock covers only building and subscribing the chain; the later steps run on other
        // threads after this method returns.
        synchronized (this) {
            Observable.just(json).filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    // A null, empty or blank message stops here, so no bridge is ever built for
                    // it.
                    return !StringUtils.isEmptyOrBlankOrNullStr(s);
                }
            }).observeOn(Schedulers.computation()).map(new Func1<String, InkeJavaScriptBridge>() {
                @Override
                public InkeJavaScriptBridge call(String s) {
                    // A fresh factory is made for each message, and the current listener is passed
                    // into the bridge.
                    return new InkeJavaScriptBridgeFactory().getBridge(s, mInkeWebJsListener);
                }
            }).filter(new Func1<InkeJavaScriptBridge, Boolean>() {
                @Override
                public Boolean call(InkeJavaScriptBridge inkeJavaScriptBridge) {
                    // A null bridge from the factory is dropped here, so the later parse and call
                    // steps never see null.
                    return (null != inkeJavaScriptBridge);
                }
            }).doOnNext(new Action1<InkeJavaScriptBridge>() {
                @Override
                public void call(InkeJavaScriptBridge bridge) {
                    // Parsing runs on the computation thread; only the following call step is
                    // moved to the main thread, where UI work is allowed.
                    bridge.parse();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThrowableSubscriber<InkeJavaScriptBridge>() {
                @Override
                public void onNext(InkeJavaScriptBridge inkeJavaScriptBridge) {
                    inkeJavaScriptBridge.call();
                }

                @Override
                protected void handleError() {
                }
            });
        }
    }

    @JavascriptInterface
    public void openZhiMaCredit(String url, String jsonParamter) {
    }



}
