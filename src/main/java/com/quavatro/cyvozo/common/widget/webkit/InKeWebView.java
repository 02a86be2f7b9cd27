/*
 * Sets up a WebView with JavaScript and DOM storage and exposes a bridge object to page scripts. A
 * message from a page is passed to the main thread, its action is read from the JSON, and the
 * whole message is parsed into the model that matches that action before it is handed to the
 * single JsListener. Messages that arrive while no listener is set, that are malformed or that
 * carry an unknown action are dropped.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvonia.amino.webkit.bridge.model.InkeJsLoginModel;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonUtils;
import modules.app.core.common.widget.webkit.JsListener;
import modules.app.core.common.widget.webkit.bridge.model.DiamondRedeemModel;
import modules.app.core.common.widget.webkit.bridge.model.RightButtonModel;
import modules.app.core.common.widget.webkit.bridge.model.ShareInfoModel;
import modules.app.core.common.widget.webkit.bridge.model.TopTitleModel;
import modules.app.core.common.widget.webkit.bridge.model.WxEmpowerModel;

/**
 * The app's web page view. Pages send their messages as JSON ({"action":..., "data":...}) to
 * starJs.sendInkeNativeInfo; the JsListener gets them on the main thread.
 */
public class InKeWebView extends WebView {

    private JsListener jsListener;
    /**
     * JavascriptInterface methods run on a thread other than the UI thread, so each message is
     * posted here before the listener sees it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InKeWebView(Context context) {
        super(context);
        init();
    }

    public InKeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InKeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Page scripts reach sendInkeNativeInfo through the global name starJs.
        addJavascriptInterface(new PageBridge(), "starJs");
    }

    public void setJsListener(JsListener jsListener) {
        this.jsListener = jsListener;
    }

    private void dispatch(String json) {
        // Read once into a local, so a listener replaced between the check and the call is not
        // mixed with the old one.
        JsListener listener = jsListener;
        if (listener == null) {
            return;
        }
        String action;
        try {
            // A missing action gives an empty string, which matches no branch, so the message is
            // ignored.
            action = new JSONObject(json).optString("action");
        } catch (JSONException e) {
            // Text that is not a JSON object is dropped without a callback.
            return;
        }
        // The first three actions must match case exactly, while the later four ignore case; each
        // branch parses the full message, including action and data, into its model.
        if ("setTitleRightButton".equals(action)) {
            listener.setRightButton(JsonUtils.fromJson(json, RightButtonModel.class));
        } else if ("shareUrl".equals(action)) {
            listener.setShareInfo(JsonUtils.fromJson(json, ShareInfoModel.class));
        } else if ("JSClosePage".equals(action)) {
            listener.jsClosePage();
        } else if ("webNeedLogin".equalsIgnoreCase(action)) {
            listener.jsLogin(JsonUtils.fromJson(json, InkeJsLoginModel.class));
        } else if ("setTitle".equalsIgnoreCase(action)) {
            listener.setTopTitle(JsonUtils.fromJson(json, TopTitleModel.class));
        } else if ("redeemDiamonds".equalsIgnoreCase(action)) {
            listener.redeemDiamondCallBack(JsonUtils.fromJson(json, DiamondRedeemModel.class));
        } else if ("wxcertification".equalsIgnoreCase(action)) {
            listener.setWXEmpowerModel(JsonUtils.fromJson(json, WxEmpowerModel.class));
        }
    }

    private class PageBridge {

        @JavascriptInterface
        public void sendInkeNativeInfo(final String json) {
            // Null or blank messages are rejected before anything is posted to the main thread.
            if (json == null || json.trim().isEmpty()) {
                return;
            }
            mainHandler.post(() -> dispatch(json));
        }
    }
}
