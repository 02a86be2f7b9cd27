/*
 * Turns the QQ share callback into a tracked result, a room message and a toast. handleMessage
 * dispatches on the callback type, and each handled type sends a result event through setEndShare.
 * setEndShare looks up the room id and creator id and forwards them to AudioShareTrackUtil.
 * Unknown types do nothing.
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

public class AudioQQShareListener extends AudioBaseShareListener {
    private final String sharePlatform = "qq";

    public AudioQQShareListener(AudioLiveRoomBaseFragment dialog) {
        super(dialog);
    }

    /**
     * 功能：处理分享返回结果
     *
     * @param type   状态值 1-成功  2-取消分享  4-失败
     * @param result
     */
    public void handleMessage(int type, Object result) {
        switch (type) {
            case 1:
                // Success is tracked before the share type is checked, so record shares are
                // tracked too, but they get no room message and no toast.
                setEndShare(this.sharePlatform, "0", "");
                String shareType = RoomRecordShareTypeModel.getInstance().getShareType();
                if (!"record".equals(shareType)) {
                    RoomCtrl.sendShareMsg("qq", shareType);
                    // Resetting the type to "live" makes the next share default to a live share; a
                    // "record" type is not reset here.
                    RoomRecordShareTypeModel.getInstance().setShareType("live");

                    logShare("qq", String.valueOf(result), "status_0");

                    HqToastUtils.showToast(GlobalContext.getString(R.string.share_success));
                    return;
                }
                return;
            case 2:
                logShare("qq", String.valueOf(result), "status_0");
                setEndShare(this.sharePlatform, "-1", "分享取消");
                HqToastUtils.showToast(GlobalContext.getString(R.string.share_cancel));
                return;
            case 4:
                logShare("qq", String.valueOf(result), "status_0");
                // A failure is tracked, but no toast is shown.
                setEndShare(this.sharePlatform, "-1", "分享失败-原因未知");
                return;
            default:
                return;
        }
    }

    /**
     * The ids come from the fragment's LiveModel, else from RoomManager's current live and
     * creator, else both are "0". When there is no fragment, nothing is sent. The creator id
     * becomes a string through String.valueOf.
     */
    public void setEndShare(String platform, String status, String errmsg) {
        if (this.mDialog != null) {
            LiveModel mLiveModel = this.mDialog.getLiveModel();
            if (mLiveModel == null) {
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
