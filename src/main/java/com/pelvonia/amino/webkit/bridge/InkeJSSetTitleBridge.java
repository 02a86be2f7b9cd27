/*
 * Parses the action JSON into an InkeJSSetTitleModel and passes it to the listener's setTopTitle.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import com.pelvonia.amino.webkit.bridge.model.InkeJSSetTitleModel;
import com.quavatro.cyvozo.json.Jsons;

public class InkeJSSetTitleBridge extends InkeJavaScriptBridge{
    private InkeJSSetTitleModel mInkeJSSetTitleModel;

    public InkeJSSetTitleBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        mInkeJSSetTitleModel = Jsons.parseJson(mActionjson, InkeJSSetTitleModel.class);
    }

    @Override
    public void call() {
        // The model is forwarded without a null check, so the listener must accept null when
        // parsing fails or parse never ran.
        if (mInkeWebJsListener != null) {
            mInkeWebJsListener.setTopTitle(mInkeJSSetTitleModel);
        }
    }
}
