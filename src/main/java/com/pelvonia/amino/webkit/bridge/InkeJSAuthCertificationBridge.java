/*
 * Opens UploadAuthActivity from the application context whenever called; the action JSON is
 * ignored, so parse has nothing to do.
 */
package com.pelvonia.amino.webkit.bridge;

import android.content.Context;
import android.content.Intent;

import com.pelvonia.amino.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.financial.certificate.UploadAuthActivity;
import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;

public class InkeJSAuthCertificationBridge extends InkeJavaScriptBridge {
    public InkeJSAuthCertificationBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void call() {
        // Uses the application context, not the page's activity, so this bridge needs no activity
        // reference.
        Context context = GlobalContext.getAppContext();
        Intent uploadIdCardActivity = new Intent(context,UploadAuthActivity.class);
        ContextCompat.startActivity(context,uploadIdCardActivity);
    }

    @Override
    public void parse() {

    }
}
