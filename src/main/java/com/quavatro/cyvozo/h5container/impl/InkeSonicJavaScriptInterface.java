/*
 * Exposes methods to page JavaScript through a WebView JavaScript interface. One method fetches a
 * Sonic diff from the session client and hands it to a named page function; the other reports two
 * launch timestamps taken from the starting Intent. The diff path checks the callback name and
 * waits for the session client's asynchronous result. It then builds a javascript: URL with the
 * result escaped into a single-quoted string literal and loads it on the main thread into the
 * client's bound WebView.
 */
package com.quavatro.cyvozo.h5container.impl;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicDiffDataCallback;

import org.json.JSONObject;

public class InkeSonicJavaScriptInterface {

    private final Intent intent;

    /**
     * These Intent extra keys are reused as the JSON field names in getPerformance.
     */
    public static final String PARAM_CLICK_TIME = "clickTime";
    public static final String PARAM_LOAD_URL_TIME = "loadUrlTime";
    private final InkeVasSonicSessionClientImpl sessionClient;

    public InkeSonicJavaScriptInterface(InkeVasSonicSessionClientImpl client, Intent intent) {
        this.sessionClient = client;
        this.intent = intent;
    }

    /**
     * 提供差分接口给页面，页面完成差异化更新但动态更新dom
     */
    @JavascriptInterface
    public void getDiffData() {
        // Uses a fixed default callback name for pages that pass none.
        getDiffData2("getDiffDataCallback");
    }

    /**
     * 提供差分接口给页面，页面完成差异化更新但动态更新dom
     */
    @JavascriptInterface
    public void getDiffData2(final String jsCallbackFunc) {
        // The name is spliced into script text, so only dotted identifier paths are accepted; any
        // other name, or a missing session client, makes the call do nothing.
        if (sessionClient != null && isCallbackName(jsCallbackFunc)) {
            sessionClient.getDiffData(new SonicDiffDataCallback() {
                @Override
                public void callback(final String resultData) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            String javascript = "javascript:" + jsCallbackFunc + "('" + toJsString(resultData) + "')";
                            WebView webView = sessionClient.getWebView();
                            // The WebView may be gone by the time the result arrives; the result
                            // is then dropped.
                            if (webView == null) return;
                            webView.loadUrl(javascript);
                            VdsAgent.loadUrl((View) webView, javascript);
                        }
                    };
                    // The diff callback may arrive on any thread, and WebView calls need the main
                    // thread, so results that arrive off the main thread are posted to the main
                    // looper.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        runnable.run();
                    } else {
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                }
            });
        }
    }

    /**
     * @return 返回页面耗时参数
     */
    @JavascriptInterface
    public String getPerformance() {
        // A value of -1 marks an extra that was not supplied.
        long clickTime = intent.getLongExtra(PARAM_CLICK_TIME, -1);
        long loadUrlTime = intent.getLongExtra(PARAM_LOAD_URL_TIME, -1);
        try {
            JSONObject rst = new JSONObject();
            rst.put(PARAM_CLICK_TIME, clickTime);
            rst.put(PARAM_LOAD_URL_TIME, loadUrlTime);
            return rst.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * For example, "app.onDiff" passes, while "a..b", ".a" and "a." fail because the -1 split
     * limit keeps empty parts, and "f()" fails at '('.
     */
    private static boolean isCallbackName(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (String part : name.split("\\.", -1)) {
            if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String toJsString(String content) {
        if (content == null) {
            return "null";
        } else {
            StringBuilder sb = new StringBuilder(1024);
            int length = content.length();

            for (int i = 0; i < length; ++i) {
                char ch = content.charAt(i);
                switch (ch) {
                    case '\b':
                        sb.append("\\b");
                        break;
                    case '\t':
                        sb.append("\\t");
                        break;
                    case '\n':
                        sb.append("\\n");
                        break;
                    case '\f':
                        sb.append("\\f");
                        break;
                    case '\r':
                        sb.append("\\r");
                        break;
                    case '\"':
                    case '\'':
                    case '/':
                    case '\\':
                        sb.append('\\');
                        sb.append(ch);
                        break;
                    default:
                        if (ch <= 31) {
                            sb.append(String.format("\\u%04x", (int) ch));
                        } else {
                            sb.append(ch);
                        }
                }
            }

            return sb.toString();
        }
    }
}
