/*
 * Turns a JSON action message from a web page into the bridge object that handles it. The "action"
 * field is read and compared against a fixed list of names, and each name maps to a new
 * InkeJavaScriptBridge subclass built from the full JSON and the listener. Unknown, missing or
 * unparsable actions return null, so callers must check the result before using it. The factory
 * keeps no state, and every call builds a fresh bridge.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class InkeJavaScriptBridgeFactory {
    private static final String ACTION_KEY = "action";

    public InkeJavaScriptBridge getBridge(String actionjson, InkeWebJsListener listener) {
        InkeJavaScriptBridge bridge = switchJsBridge(actionjson, listener);
        return bridge;
    }

    private InkeJavaScriptBridge switchJsBridge(String actionjson, InkeWebJsListener listener) {

        String action = parseAction(actionjson);
        // The first three names are matched with case and the rest without, so "shareurl" returns
        // null while "SETTITLE" gets InkeJSSetTitleBridge.
        if ("setTitleRightButton".equals(action)) {
            return new InkeJsSetRightBtnBridge(actionjson, listener);
        } else if ("shareUrl".equals(action)) {
            return new InkeJsShareBridge(actionjson, listener);
        } else if ("JSClosePage".equals(action)) {
            return new InkeJsClosePageBridge(actionjson, listener);
        } else if ("webNeedLogin".equalsIgnoreCase(action)) {
            return new InkeJSLoginBridge(actionjson, listener);
        } else if ("bindPhone".equalsIgnoreCase(action)) {
            return new InkeJSBindPhoneBridge(actionjson, listener);
        } else if ("isAlipayInstalled".equalsIgnoreCase(action)) {
            return new InkeJSAlipayBridge(actionjson, listener);
        } else if ("performIdcertificationInfo".equalsIgnoreCase(action)) {
            return new InkeJSAuthCertificationBridge(actionjson, listener);
        } else if ("zmcertification".equalsIgnoreCase(action)) {
            return new InkeJSZMCertificationBridge(actionjson, listener);
        } else if ("setTitle".equalsIgnoreCase(action)) {
            return new InkeJSSetTitleBridge(actionjson,listener);
        } else if ("openlink".equalsIgnoreCase(action)) {
            return new InkeJsOpenlinkBridge(actionjson, listener);
        } else if ("redeemDiamonds".equalsIgnoreCase(action)) {
            return new InkeJsRedeemBridge(actionjson, listener);
        }else if ("wxcertification".equalsIgnoreCase(action)) {
            return new InkeJsWXCertificationBridge(actionjson, listener);
        }else if ("openPrinoLia".equalsIgnoreCase(action)) {
            return new InkeJsOpenPrinoLiaBridge(actionjson,listener);
        }
        // Reached for any name not listed, including the "" that parseAction returns on failure.
        return null;
    }

    /**
     * Returns the "action" value as text, or "" when the key is missing; text that is not a JSON
     * object prints a stack trace and also gives "". For example, "{\"x\":1}" and "oops" both
     * yield "".
     */
    private static String parseAction(String json) {
        try {
            return new JSONObject(json).optString(ACTION_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


}
