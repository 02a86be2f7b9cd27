/*
 * Shares title, summary, target URL and image URL through QqShareManager and maps the SDK's
 * IUiListener callbacks onto ShareListener, showing a toast for each outcome.
 */
package app.share;

import android.app.Activity;

import com.ixvivo.starstar.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.ui.common.qq.QqShareManager;

/**
 * QQ分享
 */

public class QqShare {

    /**
     * A null params returns with no callback; listener may be null, in which case only the toasts
     * appear.
     */
    public void share(Activity activity, final ShareParams params, ShareListener listener) {
        if (params == null) {
            return;
        }

        QqShareManager.getInstance().shareToQq(activity, false,
                params.title, params.summary, params.targetUrl,
                params.imageUrl,
                new IUiListener() {
                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        ToastUtils.show(AppContext.getString(R.string.a4h));
                    }

                    @Override
                    public void onComplete(Object obj) {
                        if (listener != null) {
                            listener.onComplete(obj);
                        }
                        ToastUtils.show(AppContext.getString(R.string.a5r));
                    }

                    @Override
                    public void onError(UiError error) {
                        if (listener != null) {
                            // Only the SDK's numeric errorCode is passed on.
                            listener.onError(error.errorCode);
                        }
                        ToastUtils.show(AppContext.getString(R.string.a4q));
                    }
                });
    }
}
