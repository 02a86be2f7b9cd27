/*
 * Connects native code and a loaded page through a JSON message bridge. Outgoing messages from
 * send or callHandler are built in sendData, held in startupMessageQueue while a page loads, and
 * sent as javascript: URLs once onPageFinished has injected the bridge script. Incoming messages
 * arrive on the WebView's JavaScript-interface thread through JsBridge.send and are moved to the
 * main thread. There, processMessage either resolves a stored native callback by responseId or
 * routes the request to a named or default handler. onPageStarted recreates the queue, so each new
 * load buffers messages again until it finishes.
 */
package com.quavatro.cyvozo.h5container.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavatro.cyvozo.h5container.api.InKeH5Service.InKeJsResponseCallback;
import com.quavatro.cyvozo.h5container.ui.InKeH5Callback;
import com.tencent.sonic.sdk.SonicSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page bridge: the page sends messages {handlerName, data, callbackId} or answers
 * {responseId, responseData} through the "_WebViewJavascriptBridge" object; native messages reach
 * the page through WebViewJavascriptBridge._handleMessageFromNative, which the client injects
 * when a page finishes loading. Messages sent before that wait in a queue.
 */
public class WVJBWebViewClient extends WebViewClient {
    private static final String TAG = "WVJBWebViewClient";
    private static final String BRIDGE_NAME = "_WebViewJavascriptBridge";
    /**
     * Injected on every page finish; the early return when window.WebViewJavascriptBridge already
     * exists keeps a repeat injection from wiping the page's handlers and pending callbacks. Page
     * ids use the js_cb_ prefix and native ids use java_cb_, so the two id spaces cannot collide.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){" + BRIDGE_NAME + ".send(JSON.stringify(m));}"
            + "function doSend(handlerName,data,cb){var m={data:data};if(handlerName){m.handlerName=handlerName;}"
            + "if(cb){var id='js_cb_'+(uid++);callbacks[id]=cb;m.callbackId=id;}send(m);}"
            + "window.WebViewJavascriptBridge={"
            + "send:function(data,cb){doSend(null,data,cb);},"
            + "callHandler:function(name,data,cb){doSend(name,data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){c(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var h=handlers[m.handlerName]||window.WebViewJavascriptBridge._messageHandler;var r=null;"
            + "if(m.callbackId){var cid=m.callbackId;r=function(d){send({responseId:cid,responseData:d});};}"
            + "if(h){h(m.data,r);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final WebView webView;
    private final WVJBHandler messageHandler;
    private final InKeH5Callback h5Callback;
    /**
     * Named handlers, chosen by a message's handlerName; messages without a handlerName go to
     * messageHandler instead.
     */
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * Native callbacks waiting for the page's answer, keyed by callbackId; each entry is removed
     * when its response arrives.
     */
    private final Map<String, InKeJsResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a page loads, when messages are buffered here; set to null by onPageFinished,
     * after which messages go straight to the page.
     */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    /**
     * Counter for native callback ids; it is pre-incremented, so the first id is java_cb_1.
     */
    private long uniqueId;
    private boolean logging;
    private boolean needCleanHistory;

    public interface WVJBHandler {
        void request(Object data, InKeJsResponseCallback callback);
    }

    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler, InKeH5Callback h5Callback, SonicSession sonicSession) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        this.h5Callback = h5Callback;
        // JavaScript must be enabled for both the injected bridge script and the javascript: URLs
        // that deliver messages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
    }

    public void enableLogging() {
        logging = true;
    }

    public void setNeedCleanHistory(boolean needCleanHistory) {
        this.needCleanHistory = needCleanHistory;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // Null names or handlers are ignored, and a second registration under the same name
        // replaces the first.
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void send(Object data) {
        send(data, null);
    }

    public void send(Object data, InKeJsResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName, Object data, InKeJsResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    private void sendData(Object data, InKeJsResponseCallback responseCallback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            // Only messages that expect an answer carry a callbackId; for example, the first such
            // send stores its callback under java_cb_1, and the page answers with responseId
            // java_cb_1.
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        log("SEND", message);
        // The JSONObject's string form is its JSON text, which is inserted directly as the call's
        // argument.
        webView.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message + ");");
    }

    private void processMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            log("RCVD", message);
            // A responseId marks the page's answer to an earlier native message; removing the
            // stored callback makes it run at most once, and unknown ids are ignored.
            if (message.has("responseId")) {
                InKeJsResponseCallback callback = responseCallbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.callback(message.opt("responseData"));
                }
                return;
            }
            InKeJsResponseCallback responseCallback = null;
            // When the page wants an answer, the handler receives a callback that wraps its result
            // as {responseId, responseData} and sends it back through the same queue.
            if (message.has("callbackId")) {
                final String callbackId = message.getString("callbackId");
                responseCallback = new InKeJsResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            response.put("responseData", data);
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                        queueMessage(response);
                    }
                };
            }
            // A handlerName with no registered handler yields null here, not the default handler,
            // so such a message is logged and dropped.
            WVJBHandler handler = message.has("handlerName")
                    ? messageHandlers.get(message.getString("handlerName")) : messageHandler;
            if (handler == null) {
                Log.w(TAG, "no handler for message " + json);
                return;
            }
            handler.request(message.opt("data"), responseCallback);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    private void log(String action, Object message) {
        if (logging) {
            Log.i(TAG, action + ": " + message);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new load starts buffering again, so messages sent while the page is being replaced
        // wait for the new page's bridge.
        if (startupMessageQueue == null) {
            startupMessageQueue = new ArrayList<>();
        }
        if (h5Callback != null) {
            h5Callback.onStartLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script is requested before the queue is flushed, so _handleMessageFromNative exists
        // when the queued calls run.
        view.loadUrl("javascript:" + BRIDGE_JS);
        if (startupMessageQueue != null) {
            // The queue is detached before the flush, so later messages dispatch directly.
            List<JSONObject> queue = startupMessageQueue;
            startupMessageQueue = null;
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
        if (needCleanHistory) {
            view.clearHistory();
        }
        if (h5Callback != null) {
            h5Callback.onHideLoading();
            h5Callback.onPageFinished();
            h5Callback.onShowCloseBtn();
        }
    }

    private class JsBridge {
        @JavascriptInterface
        public void send(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    processMessage(message);
                }
            });
        }
    }
}
