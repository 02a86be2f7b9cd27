/*
 * Reads a certification link from the action JSON and passes it to the listener's
 * jsZMCertification.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import com.pelvonia.amino.webkit.bridge.model.InkeJSZMCertificationModel;
import com.quavatro.cyvozo.json.Jsons;

public class InkeJSZMCertificationBridge extends InkeJavaScriptBridge {

    InkeJSZMCertificationModel mInkeJSZMCertificationModel;

    public InkeJSZMCertificationBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        mInkeJSZMCertificationModel = Jsons.parseJson(mActionjson, InkeJSZMCertificationModel.class);
    }

    @Override
    public void call() {
        // All three checks must hold before the call; data.link itself is not checked, so the
        // listener may receive null or empty text.
        if (mInkeJSZMCertificationModel != null && mInkeWebJsListener != null&&mInkeJSZMCertificationModel.data!=null) {
            mInkeWebJsListener.jsZMCertification(mInkeJSZMCertificationModel.data.link);
        }
    }

}
