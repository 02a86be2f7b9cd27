/*
 * Parses share details from the action JSON and passes them to the listener's setShareInfo.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import com.pelvonia.amino.webkit.bridge.model.InkeJavaScriptShareModel;
import com.quavatro.cyvozo.json.Jsons;

public class InkeJsShareBridge extends InkeJavaScriptBridge {
    private InkeJavaScriptShareModel inkeJavaScriptShare;

    public InkeJsShareBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        inkeJavaScriptShare = Jsons.parseJson(mActionjson, InkeJavaScriptShareModel.class);
    }

    @Override
    public void call() {
        // Both the model and the listener must be non-null, otherwise the share info is dropped.
        if (inkeJavaScriptShare != null && mInkeWebJsListener != null) {
            mInkeWebJsListener.setShareInfo(inkeJavaScriptShare);
        }
    }
}
