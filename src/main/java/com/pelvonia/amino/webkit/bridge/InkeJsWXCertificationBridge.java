/*
 * Parses the action JSON into an InkeJSWXCertificationModel and passes it to the listener's
 * setWXEmpowerModel.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import com.pelvonia.amino.webkit.bridge.model.InkeJSWXCertificationModel;
import com.quavatro.cyvozo.json.Jsons;

public class InkeJsWXCertificationBridge extends InkeJavaScriptBridge {

    InkeJSWXCertificationModel mInkeJSWXCertificationModel;

    public InkeJsWXCertificationBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        mInkeJSWXCertificationModel = Jsons.parseJson(mActionjson, InkeJSWXCertificationModel.class);
    }

    @Override
    public void call() {
        // Only the listener is checked, so the listener must accept a null model.
        if (mInkeWebJsListener != null) {
            mInkeWebJsListener.setWXEmpowerModel(mInkeJSWXCertificationModel);
        }
    }
}
