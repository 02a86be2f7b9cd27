/*
 * Parses the action JSON into an InkeJsLoginModel and hands it to the listener's jsLogin.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import com.pelvonia.amino.webkit.bridge.model.InkeJsLoginModel;
import com.quavatro.cyvozo.json.Jsons;

public class InkeJSLoginBridge extends InkeJavaScriptBridge {

    private InkeJsLoginModel mModel;

    public InkeJSLoginBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        mModel = Jsons.parseJson(mActionjson, InkeJsLoginModel.class);
    }

    @Override
    public void call() {
        // Forwards whatever parse produced, null included; only a missing listener stops the call,
        // and a call before parse sends null.
        if (mInkeWebJsListener!=null){
            mInkeWebJsListener.jsLogin(mModel);
        }
    }
}
