package app.ui.common.share.dispatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.base.AppContext;
import app.ui.common.shareimage.ShareImage2;

/**
 * Sends webpage shares to WeChat and remembers the scene of the last one (0 friends, 1 timeline),
 * so the share result posted under message 50000 can be told apart.
 */
public class ShareDispatcher {

    private static ShareDispatcher instance;

    public int shareScene;

    public IWXAPI wxApi;

    private ShareDispatcher(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAccount.getAppId(), true);
        wxApi.registerApp(WXAccount.getAppId());
    }

    public static synchronized ShareDispatcher getDispatcher(Context context) {
        if (instance == null) {
            instance = new ShareDispatcher(context);
        }
        return instance;
    }

    /**
     * -1: WeChat too old to share, 0: WeChat not installed, 1: can share.
     */
    public static int getShareType() {
        IWXAPI api = getDispatcher(AppContext.getContext()).wxApi;
        if (!api.isWXAppInstalled()) {
            return 0;
        }
        if (api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
            return -1;
        }
        return 1;
    }

    /**
     * @param type  1: a webpage with a thumbnail
     * @param scene 0: friends, 1: timeline
     */
    public void share(Activity activity, ShareImage2 image, int type, int scene) {
        shareScene = scene;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = image.targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = image.title;
        msg.description = image.summary;
        if (image.bitmap != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(image.bitmap, 100, 100, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
}
