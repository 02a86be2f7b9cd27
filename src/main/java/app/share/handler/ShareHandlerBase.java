/*
 * Base for the share-result listeners: it holds the room fragment that handlers read the live from
 * and offers a reportShare hook that does nothing.
 */
package app.share.handler;

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;

import app.room.model.MessageListener;

/**
 * 关于分享的callback细节处理
 */
public abstract class ShareHandlerBase implements MessageListener {

    /**
     * May be null; the handlers' reportResult and WechatShareHandler's scene lookup check it
     * before use.
     */
    public AudioLiveRoomBaseFragment fragment;

    public ShareHandlerBase(AudioLiveRoomBaseFragment fragment) {
        this.fragment = fragment;
    }

    // 默认不做处理
    public void reportShare(String channel, String objId, String stage) {

    }
}
