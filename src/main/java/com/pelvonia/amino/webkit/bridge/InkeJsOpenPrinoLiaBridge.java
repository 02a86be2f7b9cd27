/*
 * Reads a gift id from the action JSON and passes it to the listener's openPrinoLia.
 */
package com.pelvonia.amino.webkit.bridge;

import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import com.pelvonia.amino.webkit.bridge.model.InkeJavaScriptOpenPrinoLiaModel;
import com.quavatro.cyvozo.json.Jsons;

public class InkeJsOpenPrinoLiaBridge extends InkeJavaScriptBridge {

    private InkeJavaScriptOpenPrinoLiaModel mModel;

    public InkeJsOpenPrinoLiaBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        // Uses Jsons.fromJson with a cast, unlike the sibling bridges, which use parseJson.
        mModel = (InkeJavaScriptOpenPrinoLiaModel) Jsons.fromJson(mActionjson, InkeJavaScriptOpenPrinoLiaModel.class);
    }

    @Override
    public void call() {
        // Forwards only when both model and data exist; the listener itself must not be null here.
        if (mModel!=null&&mModel.data!=null){
            mInkeWebJsListener.openPrinoLia(mModel.data.giftId);
        }
    }
}
