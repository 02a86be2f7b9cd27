package app.lib.core.base.share.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quavatro.cyvozo.base.share.core.ShareException;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.module.common.lib.share.sdk.ShareCallbacks;
import app.module.common.lib.share.sdk.ShareConfig;
import app.module.common.lib.share.sdk.content.ShareContent;

/**
 * Sends a share to WeChat (session or moments) or QQ (friend or Qzone) and reports the outcome to
 * the callbacks: WeChat's result arrives later through its own entry activity, QQ's through
 * onActivityResult.
 */
public class ShareClient {

    private IUiListener qqListener;

    public void share(Activity activity, ShareTarget target, ShareContent content, ShareCallbacks callbacks) {
        try {
            if (target == ShareTarget.WEIXIN || target == ShareTarget.WEIXIN_MONMENT) {
                shareToWx(activity, target, content, callbacks);
            } else {
                shareToQq(activity, target, content, callbacks);
            }
        } catch (ShareException e) {
            if (callbacks != null) {
                callbacks.onError(target, e.getCode(), e);
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, qqListener);
        }
    }

    private void shareToWx(Activity activity, ShareTarget target, ShareContent content, ShareCallbacks callbacks) {
        String appId = ShareConfig.wxAppIdSupplier == null ? null : ShareConfig.wxAppIdSupplier.get();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        if (!api.isWXAppInstalled()) {
            throw new ShareException("wechat not installed", -234);
        }
        api.registerApp(appId);
        ShareImage image = content.getImage();
        if (image == null || image.isEmpty()) {
            throw new ShareException("Image is empty or illegal", -235);
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(image.getBitmap()));
        msg.title = content.getTitle();
        msg.description = content.getDescription();
        msg.setThumbImage(Bitmap.createScaledBitmap(image.getBitmap(), 150, 150, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = target == ShareTarget.WEIXIN_MONMENT
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (callbacks != null) {
            callbacks.onStart(target);
        }
        if (!api.sendReq(req)) {
            throw new ShareException("sendReq failed", -238);
        }
    }

    private void shareToQq(Activity activity, final ShareTarget target, ShareContent content, final ShareCallbacks callbacks) {
        String appId = ShareConfig.qqAppIdSupplier == null ? null : ShareConfig.qqAppIdSupplier.get();
        Tencent tencent = Tencent.createInstance(appId, activity);
        Bundle params = new Bundle();
        params.putString("title", content.getTitle());
        params.putString("summary", content.getDescription());
        params.putString("targetUrl", content.getTargetUrl());
        ShareImage image = content.getImage();
        if (image != null && !image.isEmpty()) {
            params.putString("imageLocalUrl", saveImage(activity, image.getBitmap()));
        }
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (callbacks != null) {
                    callbacks.onSuccess(target, 200);
                }
            }

            @Override
            public void onError(UiError e) {
                if (callbacks != null) {
                    callbacks.onError(target, e.errorCode, new ShareException(e.errorMessage, e.errorCode));
                }
            }

            @Override
            public void onCancel() {
                if (callbacks != null) {
                    callbacks.onCancel(target);
                }
            }
        };
        if (callbacks != null) {
            callbacks.onStart(target);
        }
        if (target == ShareTarget.QZONE) {
            tencent.shareToQzone(activity, params, qqListener);
        } else {
            tencent.shareToQQ(activity, params, qqListener);
        }
    }

    /**
     * QQ takes images by local path only.
     */
    private String saveImage(Activity activity, Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new ShareException("Image save failed", e);
        }
        return file.getAbsolutePath();
    }
}
