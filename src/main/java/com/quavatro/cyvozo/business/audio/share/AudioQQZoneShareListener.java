/*
 * Turns the QQ Zone share callback into a toast, a tracked result and, on success, a room message.
 * Unlike the QQ listener, the toast is shown first, and a failure also shows one. Three platform
 * spellings are used: "qq_zone" for tracking, "qzone" for the room message and "qqzone" for
 * logShare.
 */
package com.quavatro.cyvozo.business.audio.share;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.GlobalContext;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomCtrl;
import com.quavatro.cyvozo.business.audio.room.entity.RoomRecordShareTypeModel;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;

public class AudioQQZoneShareListener extends AudioBaseShareListener {
    private final String sharePlatform = "qqzone";
    private final String sioPlatform = "qzone";

    public AudioQQZoneShareListener(AudioLiveRoomBaseFragment dialog) {
        super(dialog);
    }

    public void handleMessage(int type, Object result) {
        switch (type) {
            case 1:
                // The success toast appears even for record shares, which get no room message.
                HqToastUtils.showToast(GlobalContext.getString(R.string.share_success));
                setEndShare("qq_zone", "0", "");
                String shareType = RoomRecordShareTypeModel.getInstance().getShareType();
                // Only non-record shares send the room message and reset the share type to "live"
                // for the next share.
                if (!"record".equals(shareType)) {
                    RoomCtrl.sendShareMsg(this.sioPlatform, shareType);
                    RoomRecordShareTypeModel.getInstance().setShareType("live");

                    logShare("qqzone", String.valueOf(result), "status_0");
                    return;
                }
                return;
            case 2:
                HqToastUtils.showToast(GlobalContext.getString(R.string.share_cancel));
                logShare("qqzone", String.valueOf(result), "status_0");
                setEndShare("qq_zone", "-1", "分享取消");
                return;
            case 4:
                HqToastUtils.showToast(GlobalContext.getString(R.string.share_failure));
                logShare("qqzone", String.valueOf(result), "status_0");
                setEndShare("qq_zone", "-1", "分享失败-原因未知");
                return;
            default:
                return;
        }
    }

    /**
     * Same id lookup as the QQ listener: the fragment's LiveModel first, then RoomManager's
     * current live and creator, then "0" for both. Nothing is sent when mDialog is null.
     */
    public void setEndShare(String platform, String status, String errmsg) {
        if (this.mDialog != null) {
            LiveModel mLiveModel = this.mDialog.getLiveModel();
            if (mLiveModel == null) {
                // The creator id is read from RoomManager's own creator field, not from
                // currentLive.
                if (RoomManager.ins().currentLive != null) {
                    AudioShareTrackUtil.sendShareResultTrack(status, errmsg, RoomManager.ins().currentLive.id, String.valueOf(RoomManager.ins().creator.id), platform);
                } else {
                    AudioShareTrackUtil.sendShareResultTrack(status, errmsg, "0", "0", platform);
                }
            } else {
                AudioShareTrackUtil.sendShareResultTrack(status, errmsg, mLiveModel.id, String.valueOf(mLiveModel.creator.id), platform);
            }
        }
    }
}
