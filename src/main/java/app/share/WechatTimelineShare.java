/*
 * Same flow as WechatSessionShare: check the share type, scale the image to 100 by 100, then pass
 * a ShareImage2 to ShareDispatcher, here with a last argument of 1.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixvivo.starstar.R;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.image2.BitmapUtils;
import app.ui.common.share.dispatch.ShareDispatcher;
import app.ui.common.shareimage.ShareImage2;

/**
 * 微信朋友圈分享
 */

public class WechatTimelineShare {

    public void share(Activity activity, final ShareParams params, ShareListener listener) {
        if (params == null) {
            return;
        }

        shareImage(activity, params.title, params.summary, params.imageUrl, params.targetUrl);


    }

    public final void shareImage(final Activity activity, final String title, final String summary, String url, final String targetUrl) {
        int shareType = ShareDispatcher.getShareType();
        // Types -1 and 0 only show a toast and return; unlike the session share, no
        // MessageDispatcher message is posted.
        if (shareType == -1 || shareType == 0) {
            ToastUtils.show(AppContext.getString(R.string.a4y));
            return;
        }
        // The ShareImage2 is built only inside the bitmap callback, so title, summary and
        // targetUrl are captured as final parameters.
        BitmapUtils.fetchResizedBitmap(url, 100, 100, new BitmapUtils.BitmapCallback() {
            @Override
            public void onResult(Bitmap result, String path) {
                ShareImage2 image2 = new ShareImage2();
                image2.summary = summary;
                image2.title = title;
                image2.bitmap = result;
                image2.targetUrl = targetUrl;
                ShareDispatcher dispatch = ShareDispatcher.getDispatcher(activity);
                dispatch.share(activity, image2, 1, 1);
            }
        });

    }
}
