/*
 * Turns share content into WeChat SendMessageToWX requests and reports the outcome to the
 * ShareCallbacks listener. send first runs ensureWxInstalled, which creates or reuses wxApi. It
 * then dispatches by content type to a share method that validates the content, fills a
 * WXMediaMessage, and stamps it with a transaction id and the scene from the subclass's getScene.
 * Every request goes through sendRequest, which calls wxApi on a ShareHandler.runAsync task, so
 * the share methods depend on ensureWxInstalled having run first. Final results arrive later as
 * broadcasts on mResultReceiver. The receiver is registered in the constructor and removed in
 * release, which also detaches wxApi.
 */
package app.share.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.share.core.ShareException;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.base.AppContext;
import app.module.common.lib.share.sdk.ShareCallbacks;
import app.module.common.lib.share.sdk.ShareConfig;
import app.module.common.lib.share.sdk.content.ImageShareContent;
import app.module.common.lib.share.sdk.content.MusicShareContent;
import app.module.common.lib.share.sdk.content.ShareContent;
import app.module.common.lib.share.sdk.content.TextShareContent;
import app.module.common.lib.share.sdk.content.VideoShareContent;
import app.module.common.lib.share.sdk.content.WebpageShareContent;
import app.module.common.lib.share.sdk.handler.ShareHandler;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

/**
 * 微信分享基类
 */

public abstract class BaseWxShareHandler extends ShareHandler {

    /**
     * Stays null until ensureWxInstalled first runs, then is reused by later sends and detached in
     * release; sendRequest uses it without a null check.
     */
    public IWXAPI wxApi;

    /**
     * Translates each result broadcast's status code into at most one call on whatever listener is
     * current when the broadcast arrives.
     */
    public BroadcastReceiver mResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ShareCallbacks listener = getListener();
            // With no intent or no listener, the result is only logged and dropped.
            if (intent == null || listener == null) {
                IKLog.e("%s mResultReceiver intent==null ,return", "BaseWxShareHandler");
                return;
            }

            // A broadcast without status_code reads as -1, which matches no branch below, so it
            // reaches no callback; any other unlisted code is ignored the same way.
            int code = intent.getIntExtra("status_code", -1);
            String message = intent.getStringExtra("status_msg");
            IKLog.d("%s mResultReceiver code=%s ,msg=%s", "BaseWxShareHandler", code, message);

            // 200: success, 202: failure, 201: cancelled
            if (code == 200) {
                listener.onSuccess(getTarget(), code);
            } else if (code == 202) {
                // Failures use -238, the same code sendRequest reports for a false or throwing
                // sendReq; an empty or null status_msg becomes "unknown".
                listener.onError(getTarget(), -238, new ShareException(
                        TextUtils.isEmpty(message) ? "unknown" : message));
            } else if (code == 201) {
                listener.onCancel(getTarget());
            }
        }
    };

    public BaseWxShareHandler(Activity activity, ShareCallbacks listener) {
        super(activity, listener);
        // The receiver is registered as soon as the handler exists, and release is the only place
        // that unregisters it.
        registerResultReceiver();
    }

    public final String buildTransactionId(String type) {
        // Appends the current time in milliseconds to the type, e.g. type "text" at 123456 ms
        // gives "text123456"; a null type gives just the digits. Two calls with the same type in
        // the same millisecond return the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 构造生成微信分享的图片类型内容
     */
    public final WXImageObject buildImageObject(ShareImage image) {
        WXImageObject imgObj = new WXImageObject();
        // A null image yields an empty WXImageObject rather than an error.
        if (image == null) {
            return imgObj;
        }

        // A local image is passed by path and a non-empty remote one is compressed into imageData;
        // an image that is neither leaves the object empty.
        if (image.isLocalImage()) {
            imgObj.setImagePath(image.getLocalPath());
        } else if (!image.isEmpty()) {
            imgObj.imageData = imageProcessor.compress(image, 32 * 1024, 600,
                    800, false);
        }
        return imgObj;
    }

    @Override
    public void release() {
        unregisterResultReceiver();
        // Reads the field once so the null check and detach act on the same reference; it is null
        // if no send ever ran.
        IWXAPI wxApi = this.wxApi;
        if (wxApi != null) {
            wxApi.detach();
        }
        super.release();
    }

    @Override
    public void send(ShareContent content) {
        super.send(content);

        // Throws ShareException before any dispatch, so with the client missing no share method
        // runs.
        ensureWxInstalled();

        // Dispatch is by runtime type in this order; content of any other type passes the install
        // check and is then dropped with no callback.
        if (content instanceof TextShareContent) {
            shareText((TextShareContent) content);
        } else if (content instanceof ImageShareContent) {
            shareImage2((ImageShareContent) content);
        } else if (content instanceof WebpageShareContent) {
            shareWebpage((WebpageShareContent) content);
        } else if (content instanceof MusicShareContent) {
            shareMusic((MusicShareContent) content);
        } else if (content instanceof VideoShareContent) {
            shareVideo((VideoShareContent) content);
        }
    }

    /**
     * 确保微信客户端已安装
     */
    public final void ensureWxInstalled() {
        // The app id is registered only if the client is installed when the API object is first
        // created.
        if (wxApi == null) {
            String appId = ShareConfig.getAppId();
            wxApi = WXAPIFactory.createWXAPI(getActivity(), appId, true);
            if (wxApi.isWXAppInstalled()) {
                wxApi.registerApp(appId);
            }
        }
        // Checked on every call, not only at creation, so a client removed between shares is
        // caught; the user gets a toast and the caller a ShareException with code -234.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(AppContext.getContext().getString(R.string.share_sdk_not_install_wechat));
            throw new ShareException(AppContext.getContext().getString(R.string.share_sdk_not_install_wechat),
                    -234);
        }
    }

    public final void sendRequest(final SendMessageToWX.Req req) {
        // The request runs on ShareHandler.runAsync, so send failures reach the caller only
        // through the listener, never as exceptions from sendRequest.
        ShareHandler.runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the activity is gone when the task runs, the request is dropped with no
                    // start notification and no callback.
                    if (getActivity() == null) {
                        return;
                    }
                    // notifyStart fires before sendReq, so a start can still be followed by
                    // onError from a false result or an exception below.
                    notifyStart();
                    boolean result = wxApi.sendReq(req);
                    IKLog.i("%s mIWxAPI.sendReq() result=%s", "BaseWxShareHandler", result);
                    // A false result is reported as onError -238; success is not reported here and
                    // is left to mResultReceiver.
                    if (result == false && getListener() != null) {
                        getListener().onError(getTarget(), -238,
                                new ShareException("sendReq failed"));
                    }
                } catch (Exception e) {
                    // An exception from notifyStart or sendReq is reported exactly like a false
                    // result; its message is only logged at debug level.
                    if (getListener() != null) {
                        getListener().onError(getTarget(), -238,
                                new ShareException("sendReq failed"));
                    }
                    IKLog.d(e.getMessage());
                }
            }
        });
    }

    public final void shareText(TextShareContent text) throws ShareException {
        String content = text.getText();
        // Null or empty text is rejected with -235 before any request is built; -235 is the code
        // every content check here uses.
        if (TextUtils.isEmpty(content)) {
            throw new ShareException("Content is empty or illegal", -235);
        }

        WXTextObject textObject = new WXTextObject();
        textObject.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The same text also fills the message description.
        msg.description = content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("text");
        req.message = msg;
        req.scene = getScene();

        sendRequest(req);
    }

    public void shareImage2(final ImageShareContent content) throws ShareException {
        // Unlike the other share methods, nothing is checked first. The message is built only
        // inside the runnable given to imageProcessor.prepareAndRun, after that preparation.
        imageProcessor.prepareAndRun(content, new Runnable() {
            @Override
            public void run() {
                WXImageObject imgObj = buildImageObject(content.getImage());
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                msg.thumbData = imageProcessor.thumbnailOf(content.getImage());

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("img");
                req.message = msg;
                req.scene = getScene();

                sendRequest(req);
                IKLog.i("%s shareImage() start, params=%s", "BaseWxShareHandler", content.getParams());
            }
        });
    }

    public void shareWebpage(final WebpageShareContent webpage) throws ShareException {
        // Checked before prepareAndRun, so the caller gets the ShareException before any image
        // work starts.
        if (TextUtils.isEmpty(webpage.getTargetUrl())) {
            throw new ShareException("Target url is empty or illegal", -235);
        }

        imageProcessor.prepareAndRun(webpage, new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = webpage.getTargetUrl();

                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                // For WEIXIN_MONMENT the description becomes the title, e.g. title "Sale" with
                // description "Half price" gives title "Half price"; other targets use getTitle.
                // The description is set either way.
                if (getTarget() == ShareTarget.WEIXIN_MONMENT) {
                    msg.title = webpage.getDescription();
                } else {
                    msg.title = webpage.getTitle();
                }

                msg.description = webpage.getDescription();
                msg.thumbData = imageProcessor.thumbnailOf(webpage.getThumbnail());

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("webpage");
                req.message = msg;
                req.scene = getScene();

                sendRequest(req);
            }
        });
    }

    public final void shareMusic(final MusicShareContent music) throws ShareException {
        // Rejected only when both URLs are empty; either one is enough.
        if (TextUtils.isEmpty(music.getTargetUrl()) &&
                TextUtils.isEmpty(music.getAudioUrl())) {
            throw new ShareException("Target url or audio url is empty or illegal", -235);
        }

        imageProcessor.prepareAndRun(music, new Runnable() {
            @Override
            public void run() {
                WXMusicObject musicObj = new WXMusicObject();
                // The audio URL wins when present, with the target URL as fallback, e.g. audio ""
                // and target "a/b" gives musicUrl "a/b".
                if (!TextUtils.isEmpty(music.getAudioUrl())) {
                    musicObj.musicUrl = music.getAudioUrl();
                } else {
                    musicObj.musicUrl = music.getTargetUrl();
                }

                WXMediaMessage msg = new WXMediaMessage(musicObj);
                msg.title = music.getTitle();
                msg.description = music.getDescription();
                msg.thumbData = imageProcessor.thumbnailOf(music.getThumbnail());

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("music");
                req.message = msg;
                req.scene = getScene();

                sendRequest(req);
            }
        });
    }

    // video sharing always ends in a NullPointerException
    public final void shareVideo(final VideoShareContent video) throws ShareException {
        if (TextUtils.isEmpty(video.getTargetUrl())) {
            if (video.getVideoData() != null) {
                video.getVideoData().getVideoUrl();
                throw null;
            }
            throw new ShareException("Target url or video url is empty or illegal", -235);
        }

        imageProcessor.prepareAndRun(video, new Runnable() {
            @Override
            public void run() {
                new WXVideoObject();
                video.getVideoData().getVideoUrl();
                throw null;
            }
        });
    }


    public final void unregisterResultReceiver() {
        // Any exception, such as for a receiver that is not currently registered, is logged and
        // swallowed, so a repeated unregister does not throw.
        try {
            Context context = AppContext.getContext();
            context.unregisterReceiver(mResultReceiver);
        } catch (Exception e) {
            IKLog.e("unregister wx share result receiver exception");
        }
    }

    public final void registerResultReceiver() {
        try {
            // Uses the application context, so the registration is not tied to the activity's
            // lifecycle.
            IntentFilter filter = new IntentFilter("com.wellara.socialize.share.wx.result");
            Context context = AppContext.getContext();
            // On API 33 (TIRAMISU) and above the receiver is registered as not exported, so
            // broadcasts from other apps cannot reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mResultReceiver, filter);
            }
        } catch (Exception e) {
            IKLog.e("register wx share result receiver exception");
        }
    }

    /**
     * Every request built here is stamped with this SendMessageToWX.Req scene constant.
     */
    public abstract int getScene();

    @Override
    public boolean canShareWithoutInstall() {
        // False matches ensureWxInstalled, which rejects every send when the client is missing.
        return false;
    }
}
