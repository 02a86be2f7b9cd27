/*
 * Handles WeChat share results for both friends and timeline. On each message, the dispatcher's
 * shareScene sets the channel field, which then picks the tracking ids ("weixin"/"weixin_zone")
 * and the room message ids ("wechat"/"moments"). reportResult resolves the live ids with the same
 * fallbacks as the QQ handlers. setDisabled(true) mutes all handling. On success it reads and
 * resets the shared RoomRecordShareTypeModel type like the other handlers.
 */
package app.share.handler;

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.audio.room.entity.RoomRecordShareTypeModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.room.connection.RoomMessageSender;
import app.ui.common.share.dispatch.ShareDispatcher;

public class WechatShareHandler extends ShareHandlerBase {

    /**
     * Rewritten on every handled message, so it holds the scene of the latest callback.
     */
    public String channel = "wechat_friends";
    /**
     * When true, handleMessage returns before the scene is even read.
     */
    public boolean disabled;

    public WechatShareHandler(AudioLiveRoomBaseFragment fragment) {
        super(fragment);
    }

    public void reportResult(String channel, String status, String errmsg) {
        if (fragment  == null) return;
        LiveModel liveModel = fragment.getLiveModel();
        if (liveModel == null) {
            if (RoomManager.ins().currentLive != null) {
                ShareTracker.trackShareResult(status, errmsg, RoomManager.ins().currentLive.id,
                        String.valueOf(RoomManager.ins().creator.id), channel);
            } else {
                ShareTracker.trackShareResult(status, errmsg, "0", "0", channel);
            }
        } else {
            ShareTracker.trackShareResult(status, errmsg, liveModel.id, String.valueOf(liveModel.creator.id), channel);
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void handleMessage(int type, int key, int value, Object result) {
        if (disabled) {
            return;
        }
        // Without a fragment the scene falls back to friends.
        int scene = fragment == null ? 0 : ShareDispatcher.getDispatcher(fragment.getActivity()).shareScene;
        // Scene 1 means timeline; 0 and any other value mean friends.
        switch (scene) {
            case 0:
                channel = "wechat_friends";
                break;
            case 1:
                channel = "wechat_timeline";
                break;

            default:
                channel = "wechat_friends";
                break;
        }
        boolean isFriends = channel.equals("wechat_friends");
        switch (key) {
            case 1: {//成功
                // This local shadows the field, so reportResult gets "weixin" or "weixin_zone"
                // while reportShare below uses this.channel ("wechat_friends" or
                // "wechat_timeline").
                String channel = isFriends ? "weixin" : "weixin_zone";
                reportResult(channel, "0", "");
                String type1 = RoomRecordShareTypeModel.getInstance().getShareType();
                // A "record" share type stops after the success event, with no room message, reset
                // or reportShare.
                if ("record".equals(type1)) {
                    return;
                }
                RoomMessageSender.sendShareMessage(isFriends ? "wechat" : "moments", type1);
                RoomRecordShareTypeModel.getInstance().setShareType("live");
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                reportShare(this.channel, newObjId, stage);
            }
            break;
            case 4: {//失败
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                // This resolves to the field because the local of the same name is declared only
                // on the next line; swapping the lines would pass the tracking id instead.
                reportShare(channel, newObjId, stage);
                String channel = isFriends ? "weixin" : "weixin_zone";
                reportResult(channel, "-1", "分享失败-原因未知");
            }
            break;
            case 2: {//取消
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                reportShare(channel, newObjId, stage);
                String channel = isFriends ? "weixin" : "weixin_zone";
                reportResult(channel, "-1", "分享取消");
            }
            break;
            // Keys -5, -1 and -3 only send a result event with the error code name as errmsg; they
            // make no reportShare call.
            case -5: {//不支持的错误
                String channel = isFriends ? "weixin" : "weixin_zone";
                reportResult(channel, "-1", "BaseResp.ErrCode.ERR_UNSUPPORT");
            }
            break;
            case -1: {//一般错误
                String channel = isFriends ? "weixin" : "weixin_zone";
                reportResult(channel, "-1", "BaseResp.ErrCode.ERR_COMM");
            }
            break;
            case -3: {//发送失败
                String channel = isFriends ? "weixin" : "weixin_zone";
                reportResult(channel, "-1", "BaseResp.ErrCode.ERR_SENT_FAILED");
            }
            break;
            // Key 3 follows the failure pattern with an authorization-failure message.
            case 3: {//鉴权失败
                String newObjId = String.valueOf(result);
                String stage = "status_" + value;
                reportShare(channel, newObjId, stage);
                String channel = isFriends ? "weixin" : "weixin_zone";
                reportResult(channel, "-1", "分享授权失败");
            }
            break;
            default:
                break;
        }
    }
}
