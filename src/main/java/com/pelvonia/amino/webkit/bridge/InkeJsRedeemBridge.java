/*
 * Parses the action JSON into an InkeJSRedeemModel and passes it to the listener's
 * redeemDiamondCallBack.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import com.pelvonia.amino.webkit.bridge.model.InkeJSRedeemModel;
import com.quavatro.cyvozo.json.Jsons;

public class InkeJsRedeemBridge extends InkeJavaScriptBridge {
    InkeJSRedeemModel mInkeJSRedeemModel;

    public InkeJsRedeemBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        mInkeJSRedeemModel = Jsons.parseJson(mActionjson, InkeJSRedeemModel.class);
    }

    @Override
    public void call() {
        // The model is not checked, so a failed parse reaches the listener as null.
        if (mInkeWebJsListener != null) {
            mInkeWebJsListener.redeemDiamondCallBack(mInkeJSRedeemModel);
        }
    }
}
