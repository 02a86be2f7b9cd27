/*
 * Static helpers that wrap a bitmap in an ImageShareContent and hand it, with a ShareTarget, to
 * the given ShareClient through share(). The two WeChat paths first check
 * ShareDispatcher.getShareType(). When it returns -1 or 0 they show a toast and post a key-4
 * message through MessageDispatcher instead of sharing; any other value goes on to share. The QQ
 * and Qzone paths skip that check. Results come back through the caller's ShareCallbacks.
 */
package app.share.handler;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.room.model.MessageDispatcher;
import app.lib.core.base.share.client.ShareClient;
import app.module.common.lib.share.sdk.ShareCallbacks;
import app.module.common.lib.share.sdk.content.ImageShareContent;
import app.module.common.lib.share.sdk.content.ShareContent;
import app.ui.common.share.dispatch.ShareDispatcher;

public class ShareLauncher {

    /**
     * Every path ends here; executor is called directly, so it must not be null.
     */
    public static void share(Activity activity, ShareTarget target, ShareContent content, ShareCallbacks callback, ShareClient executor){

        executor.share(activity, target, content, callback);
    }

    public static void shareToMoments(Activity activity, ShareCallbacks callback, ShareClient executor, Bitmap thumb){

        // -1：不支持，0：未安装
        switch (ShareDispatcher.getShareType()) {
            case -1:
                ToastUtils.show(AppContext.getString(R.string.a4y));
                MessageDispatcher.getInstance().post(50000, 4,
                        0, "微信不支持此操作");
                return;
            case 0:
                ToastUtils.show(AppContext.getString(R.string.a4y));
                MessageDispatcher.getInstance().post(50000, 4,
                        0, "微信没有安装");
                return;

        }
        ImageShareContent content = new ImageShareContent();
        ShareImage image = new ShareImage(thumb);
        content.setImage(image);

        ShareTarget target = ShareTarget.WEIXIN_MONMENT;
        share(activity, target, content, callback, executor);
    }

    public static void shareToQzone(Activity activity, ShareCallbacks callback, ShareClient executor,
                                    Bitmap thumb){

        // Qzone content carries a summary string and a link, while the other three paths set only
        // the image.
        ShareTarget target = ShareTarget.QZONE;
        String summary = AppContext.getString(R.string.a5z);
        ImageShareContent content = new ImageShareContent(summary, "", "https://share.example/");
        ShareImage image = new ShareImage(thumb);
        content.setImage(image);

        share(activity, target, content, callback, executor);
    }

    public static void shareToWechat(Activity activity, ShareCallbacks callback, ShareClient executor,
                                     Bitmap thumb){

        // Same gate as shareToMoments; only the target differs (WEIXIN instead of WEIXIN_MONMENT).
        switch (ShareDispatcher.getShareType()) {
            case -1:
                ToastUtils.show(AppContext.getString(R.string.a4y));
                MessageDispatcher.getInstance().post(50000, 4,
                        0, "微信不支持此操作");
                return;
            case 0:
                ToastUtils.show(AppContext.getString(R.string.a4y));
                MessageDispatcher.getInstance().post(50000, 4,
                        0, "微信没有安装");
                return;
        }
        ImageShareContent content = new ImageShareContent();
        ShareImage image = new ShareImage(thumb);
        content.setImage(image);

        ShareTarget target = ShareTarget.WEIXIN;
        share(activity, target, content, callback, executor);
    }

    public static void shareToQq(Activity activity, ShareCallbacks callback, ShareClient executor,
                                 Bitmap thumb){

        // There is no install or support check here, so QQ availability is left to the executor
        // and the callback.
        ImageShareContent content = new ImageShareContent();
        ShareImage image = new ShareImage(thumb);
        content.setImage(image);

        ShareTarget target = ShareTarget.QQ;
        share(activity, target, content, callback, executor);
    }
}
