/*
 * Checks ShareDispatcher.getShareType, then loads the image scaled to 100 by 100 through
 * BitmapUtils. It hands a ShareImage2 with title, summary and target URL to the activity's
 * ShareDispatcher.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixvivo.starstar.R;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.image2.BitmapUtils;
import app.room.model.MessageDispatcher;
import app.ui.common.share.dispatch.ShareDispatcher;
import app.ui.common.shareimage.ShareImage2;

/**
 * 微信好友分享
 */

public class WechatSessionShare {

    public void share(Activity activity, final ShareParams params, ShareListener listener) {
        if (params == null) {
            return;
        }

        shareImage(activity, params.title, params.summary, params.imageUrl, params.targetUrl);
    }

    public final void shareImage(final Activity activity, final String title, final String summary, String url, final String targetUrl) {
        int shareType = ShareDispatcher.getShareType();
        // Share types -1 and 0 both show the same toast and post a message to MessageDispatcher,
        // then stop before any image is fetched; any other value goes on.
        switch (shareType) {
            case -1: {
                ToastUtils.show(AppContext.getString(R.string.a4y));
                MessageDispatcher.getInstance().post(50000, 4, 0, "\u5fae\u4fe1\u4e0d\u652f\u6301\u6b64\u64cd\u4f5c");
                return;
            }

            case 0: {
                ToastUtils.show(AppContext.getString(R.string.a4y));
                MessageDispatcher.getInstance().post(50000, 4, 0, "\u5fae\u4fe1\u6ca1\u6709\u5b89\u88c5");
                return;
            }
        }

        // The dispatch waits for the bitmap callback; its last argument 0 is what sets this apart
        // from WechatTimelineShare, which passes 1.
        BitmapUtils.fetchResizedBitmap(url, 100, 100, new BitmapUtils.BitmapCallback() {
            @Override
            public void onResult(Bitmap result, String path) {
                ShareImage2 image2 = new ShareImage2();
                image2.summary = summary;
                image2.title = title;
                image2.bitmap = result;
                image2.targetUrl = targetUrl;
                ShareDispatcher dispatch = ShareDispatcher.getDispatcher(activity);
                dispatch.share(activity, image2, 1, 0);

            }
        });


    }
}
