/*
 * Turns QQ SDK login callbacks into user feedback. Cancel and error each show their own toast. On
 * completion, a null response or an empty JSON object shows the empty-result toast, and only a
 * non-empty JSON object goes on to onJsonComplete.
 */
package app.ui.common.qq;

import com.quavatro.cyvozo.common.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

import org.json.JSONObject;

/**
 * QQ登录分享的监听器
 */
public class QqLoginListener implements IUiListener {

    @Override
    public void onCancel() {
        ToastUtils.show(AppContext.getString(R.string.login_cancel));
    }

    @Override
    public void onComplete(Object response) {
        if (response == null) {
            ToastUtils.show(AppContext.getString(R.string.login_fail_empty));
        } else {

            // The cast assumes the SDK delivers a JSONObject; any other type throws
            // ClassCastException here.
            JSONObject json = (JSONObject) response;
            if (json.length() == 0) {
                ToastUtils.show(AppContext.getString(R.string.login_fail_empty));
            } else {
                onJsonComplete(json);
            }
        }

    }

    public void onJsonComplete(JSONObject jsonObj) {
        throw null;
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.show(AppContext.getString(R.string.login_fail));
    }

}
