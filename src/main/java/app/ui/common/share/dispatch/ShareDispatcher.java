package app.ui.common.share.dispatch;

import android.app.Activity;

import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.base.AppContext;
import app.ui.common.shareimage.ShareImage2;

/**
 * Sends shares to WeChat. Its answer comes back through the WeChat entry screen.
 */
public class ShareDispatcher {

    /** The first WeChat API level that can share to moments. */
    private static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

    private final IWXAPI wxApi;

    private ShareDispatcher(Activity activity) {
        wxApi = WXAccount.getInstance(activity).wxApi;
    }

    public static ShareDispatcher getDispatcher(Activity activity) {
        return new ShareDispatcher(activity);
    }

    /**
     * 0 when WeChat is not installed, -1 when it is too old to share, 1 when it can share.
     */
    public static int getShareType() {
        IWXAPI api = WXAccount.getInstance(AppContext.getContext()).wxApi;
        if (!api.isWXAppInstalled()) {
            return 0;
        }
        if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_SDK_INT) {
            return -1;
        }
        return 1;
    }

    /**
     * type 1 shares the image as a link to its targetUrl, any other type the picture itself;
     * scene 0 is a chat, 1 moments.
     */
    public void share(Activity activity, ShareImage2 image, int type, int scene) {
        WXMediaMessage message;
        if (type == 1) {
            message = new WXMediaMessage(new WXWebpageObject(image.targetUrl));
            message.title = image.title;
            message.description = image.summary;
            if (image.bitmap != null) {
                message.setThumbImage(image.bitmap);
            }
        } else {
            message = new WXMediaMessage(new WXImageObject(image.bitmap));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
}
