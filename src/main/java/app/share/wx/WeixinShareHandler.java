/*
 * Sends to the WeChat chat session scene under target WEIXIN. It uses the base class's dispatch
 * and builders unchanged, and its send override only delegates to the base.
 */
package app.share.wx;

import android.app.Activity;

import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.module.common.lib.share.sdk.ShareCallbacks;
import app.module.common.lib.share.sdk.content.ShareContent;

/**
 * 微信分享
 */

public class WeixinShareHandler extends BaseWxShareHandler {


    public WeixinShareHandler(Activity activity, ShareCallbacks listener) {
        super(activity, listener);
    }


    @Override
    public int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public ShareTarget getTarget() {
        return ShareTarget.WEIXIN;
    }

    @Override
    public void send(ShareContent content) {
        super.send(content);
    }


}
