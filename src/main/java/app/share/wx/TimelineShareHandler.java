/*
 * Sends to the WeChat timeline scene under target WEIXIN_MONMENT, so shareWebpage puts the
 * description in the title. Every base builder is reused, except that image sharing falls back to
 * a webpage share when there is no image.
 */
package app.share.wx;

import android.app.Activity;

import com.quavatro.cyvozo.base.share.core.ShareException;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.module.common.lib.share.sdk.ShareCallbacks;
import app.module.common.lib.share.sdk.content.ImageShareContent;
import app.module.common.lib.share.sdk.content.WebpageShareContent;

/**
 * 朋友圈分享
 */

public class TimelineShareHandler extends BaseWxShareHandler {


    public TimelineShareHandler(Activity activity, ShareCallbacks listener) {
        super(activity, listener);
    }


    @Override
    public void shareImage2(final ImageShareContent content) throws ShareException {
        // A null or empty image is sent as a webpage built from the title, description and target
        // URL, so shareWebpage's URL check applies and can throw -235 synchronously.
        if (content.getImage() == null || content.getImage().isEmpty()) {
            final WebpageShareContent webpage = new WebpageShareContent(content.getTitle(),
                    content.getDescription(), content.getTargetUrl());
            webpage.setImage(content.getImage());

            shareWebpage(webpage);
        } else {
            super.shareImage2(content);
        }
    }


    @Override
    public int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public ShareTarget getTarget() {
        return ShareTarget.WEIXIN_MONMENT;
    }


}
