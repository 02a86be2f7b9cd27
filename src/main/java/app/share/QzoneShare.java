/*
 * Builds the Bundle the SDK share call takes from ShareParams, shares through a fresh SDK
 * instance, and forwards the result callbacks to a ShareListener.
 */
package app.share;

import android.app.Activity;
import android.os.Bundle;

import com.ixvivo.starstar.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.ui.common.qq.QqShareManager;

/**
 * QQ空间分享
 */

public class QzoneShare {

    /**
     * A null shareParams returns silently. The name params is used here for the Bundle sent to the
     * SDK.
     */
    public void share(Activity activity, final ShareParams shareParams, ShareListener listener) {
        if (shareParams == null) {
            return;
        }

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareParams.title);
        params.putString("summary", shareParams.summary);
        params.putString("targetUrl", shareParams.targetUrl);
        // Only the single imageUrl is wrapped into the list; ShareParams.imageUrls is not read
        // here.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareParams.imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        // A new instance is created for each share with the app id from QqShareManager, and logout
        // is called on it before sharing.
        Tencent mTencent = Tencent.createInstance(QqShareManager.getInstance().getAppId(), activity);
        mTencent.logout(activity);
        mTencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
                // Unlike QqShare, each toast here appears only when a listener is given.
                if (listener != null) {
                    listener.onCancel();
                    ToastUtils.show(AppContext.getString(R.string.a4h));
                }
            }

            @Override
            public void onComplete(Object obj) {
                if (listener != null) {
                    listener.onComplete(obj);
                    ToastUtils.show(AppContext.getString(R.string.a5r));
                }
            }

            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    listener.onError(error.errorCode);
                    ToastUtils.show(AppContext.getString(R.string.a4q));
                }
            }
        });
    }
}
