package app.main.common.base.share.callback;

import com.quavatro.cyvozo.base.share.core.ShareException;
import com.quavatro.cyvozo.base.share.core.ShareTarget;

import app.module.common.lib.share.sdk.ShareCallbacks;

public class ShareHelper {

    /**
     * Turns the share callbacks into one result: 200 success, 201 cancelled, 202 failed.
     */
    public abstract static class ShareCallback implements ShareCallbacks {

        public abstract void onShareResult(ShareTarget target, int code, Throwable throwable);

        public abstract void onShareStart(ShareTarget target);

        public abstract void onShareData(ShareTarget target, String data);

        @Override
        public void onStart(ShareTarget target) {
            onShareStart(target);
        }

        @Override
        public void onSuccess(ShareTarget target, int code) {
            onShareResult(target, 200, null);
        }

        @Override
        public void onError(ShareTarget target, int code, ShareException e) {
            onShareResult(target, 202, e);
        }

        @Override
        public void onCancel(ShareTarget target) {
            onShareResult(target, 201, null);
        }
    }
}
