/*
 * Reports the result of a WeChat share, to a friend chat or to moments, to share tracking and, on
 * success, to the room connection. handleMessage maps a result code to a status code and message
 * and passes them to setEndShare. setEndShare takes the live id and creator id from the dialog's
 * LiveModel, or else from RoomManager's current live, or else uses "0" for both. On success it
 * also sends a share message through RoomCtrl, unless the pending share type is "record", and then
 * resets the share type to "live". After setStopHandle(true), handleMessage ignores every later
 * call.
 */
package com.quavatro.cyvozo.business.audio.share;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomCtrl;
import com.quavatro.cyvozo.business.audio.room.entity.RoomRecordShareTypeModel;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;

/**
 * 微信朋友圈、微信好友监听数据回调
 */
public class AudioWechatShareListener extends AudioBaseShareListener {

    /**
     * The initial value is never read inside handleMessage, because each handled call overwrites
     * it before logShare uses it.
     */
    private String sharePlatform = "wechat_friends";
    /**
     * Platform names sent to RoomCtrl.sendShareMsg: "wechat" for friend shares and "moments" for
     * timeline shares. These differ from the "weixin"/"weixin_zone" names used for tracking and
     * from the sharePlatform names used for logging.
     */
    private final String sioWXPlatform = "wechat";
    private final String sioWXMomentsPlatform = "moments";

    /**
     * 是否停止处理回调消息，置为true后不再处理，避免同一次分享被多次处理
     */
    private boolean isStopHandle;

    public AudioWechatShareListener(AudioLiveRoomBaseFragment dailog) {
        super(dailog);
    }

    /**
     * Codes 1, 2 and 4 mean success, cancel and unknown failure, as in Shares.Result. Codes -1, -3
     * and -5 are reported as failures. Any other code is ignored. obj is only used as text for
     * logShare.
     */
    public void handleMessage(boolean isFriends, int what, Object obj) {
        if (isStopHandle) {
            return;
        }
        if (isFriends) {
            sharePlatform = "wechat_friends";

        } else {
            sharePlatform = "wechat_timeline";
        }
        switch (what) {
            // All three negative codes send status "-1" to tracking; only the message differs, and
            // it holds the matching WeChat error name.
            case -1:
                setEndShare(isFriends ? "weixin" : "weixin_zone", "-1",
                        "BaseResp.ErrCode.ERR_COMM");
                break;
            case -3:
                setEndShare(isFriends ? "weixin" : "weixin_zone", "-1",
                        "BaseResp.ErrCode.ERR_SENT_FAILED");
                break;
            case -5:
                setEndShare(isFriends ? "weixin" : "weixin_zone", "-1",
                        "BaseResp.ErrCode.ERR_UNSUPPORT");
                break;
            case 1:
                setEndShare(isFriends ? "weixin" : "weixin_zone", "0", "");
                String model = RoomRecordShareTypeModel.getInstance().getShareType();
                // For a "record" share, the success is tracked but the method returns early, so no
                // room message is sent, logShare is skipped and the share type stays "record".
                if ("record".equals(model)) {
                    return;
                }
                RoomCtrl.sendShareMsg(isFriends ? sioWXPlatform : sioWXMomentsPlatform, model);
                // Resets the type so that a later share that sets no type is treated as a live
                // share.
                RoomRecordShareTypeModel.getInstance().setShareType("live");
                // String.valueOf turns a null obj into the text "null" rather than throwing.
                logShare(sharePlatform, String.valueOf(obj), "status_0");
                break;
            // Cancel and unknown failure log first and then track; success tracks first.
            case 2:
                logShare(sharePlatform, String.valueOf(obj), "status_0");
                setEndShare(isFriends ? "weixin" : "weixin_zone", "-1", "分享取消");
                break;
            case 4:
                logShare(sharePlatform, String.valueOf(obj), "status_0");
                setEndShare(isFriends ? "weixin" : "weixin_zone", "-1", "分享失败-原因未知");
                break;
            default:
                break;
        }
    }

    /**
     * status_code is "0" for success and "-1" for any failure, as handleMessage passes them.
     * Without a dialog, nothing is tracked.
     */
    public void setEndShare(String platform, String status_code, String status_msg) {
        if (null == mDialog) {
            return;
        }
        LiveModel liveModel = mDialog.getLiveModel();
        if (null == liveModel) {
            // With no LiveModel on the dialog, the ids come from RoomManager's current live and
            // its creator. With no current live, both ids are sent as "0".
            if(RoomManager.ins().currentLive != null)
                AudioShareTrackUtil.sendShareResultTrack(status_code, status_msg, RoomManager.ins().currentLive.id, String.valueOf(RoomManager.ins().creator.id), platform);
            else
                AudioShareTrackUtil.sendShareResultTrack(status_code, status_msg, "0", "0", platform);
        } else {
            AudioShareTrackUtil.sendShareResultTrack(status_code, status_msg, liveModel.id, String.valueOf(liveModel.creator.id), platform);
        }
    }

    /**
     * While true, every handleMessage call returns at once; setting it back to false resumes
     * handling.
     */
    public void setStopHandle(boolean isStopHandle) {
        this.isStopHandle = isStopHandle;
    }
}
