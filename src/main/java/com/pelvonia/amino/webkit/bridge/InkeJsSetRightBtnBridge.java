/*
 * Parses the page's right-button settings from the action JSON and applies them through the
 * listener's setRightButton.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import com.pelvonia.amino.webkit.bridge.model.InkeJavaScriptSetRightBtnModel;
import com.quavatro.cyvozo.json.Jsons;

public class InkeJsSetRightBtnBridge extends InkeJavaScriptBridge {

    private InkeJavaScriptSetRightBtnModel inkeJavaScriptSetRightBtn;

    public InkeJsSetRightBtnBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        inkeJavaScriptSetRightBtn = Jsons.parseJson(mActionjson, InkeJavaScriptSetRightBtnModel.class);
    }

    @Override
    public void call() {
        // Skips the call when parsing gave no model or no listener is set.
        if (inkeJavaScriptSetRightBtn != null && mInkeWebJsListener != null) {
            mInkeWebJsListener.setRightButton(inkeJavaScriptSetRightBtn);
        }
    }
}
