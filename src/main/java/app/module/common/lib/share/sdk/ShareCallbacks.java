package app.module.common.lib.share.sdk;

import com.quavatro.cyvozo.base.share.core.ShareException;
import com.quavatro.cyvozo.base.share.core.ShareTarget;

/**
 * 分享结果回调
 */
public interface ShareCallbacks {
    void onStart(ShareTarget target);

    void onSuccess(ShareTarget target, int code);

    void onError(ShareTarget target, int code, ShareException e);

    void onCancel(ShareTarget target);
}
