/*
 * Opens a URL supplied by the page, either in an outside app or in the in-app WebActivity,
 * depending on the is_browser_open flag parsed from the action JSON.
 */
package com.pelvonia.amino.webkit.bridge;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.webkit.InkeWebJsListener;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.pelvonia.amino.webkit.bridge.base.InkeJavaScriptBridge;
import com.pelvonia.amino.webkit.bridge.model.InkeJSOpenlinkModel;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.json.Jsons;

public class InkeJsOpenlinkBridge extends InkeJavaScriptBridge {

    InkeJSOpenlinkModel mInkeJSOpenlinkModel;

    public InkeJsOpenlinkBridge(String actionjson, InkeWebJsListener listener) {
        super(actionjson, listener);
    }

    @Override
    public void parse() {
        mInkeJSOpenlinkModel = Jsons.parseJson(mActionjson, InkeJSOpenlinkModel.class);
    }

    @Override
    public void call() {
        // Nothing happens unless the model, its data and a non-empty url are all present.
        if (mInkeJSOpenlinkModel != null && mInkeJSOpenlinkModel.data != null && !TextUtils.isEmpty(mInkeJSOpenlinkModel.data.url)) {
            if (mInkeJSOpenlinkModel.data.is_browser_open) {
                try {
                    Uri uri = Uri.parse(mInkeJSOpenlinkModel.data.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GlobalContext.getAppContext().startActivity(intent);
                } catch (Exception e) {
                    HqToastUtils.showToast("跳转到浏览器失败");
                    e.printStackTrace();
                }
            } else {
                // The in-app path tags its source as "js_openlink" and opens with logging turned
                // off.
                WebKitParam param = new WebKitParam();
                param.setUrl(mInkeJSOpenlinkModel.data.url);
                param.setFrom("js_openlink");
                WebActivity.openLink(GlobalContext.getAppContext(), param, false);
            }
        }
    }
}
